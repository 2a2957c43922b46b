/*
 * Provides the AdsManager2 service through LazySetUpServiceBase; the instance is an
 * AdsManagerFactory built on the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.manager.AdsManager2;
import ru.pelraro.ads.manager.AdsManagerFactory;

class DeviceInfoSetup extends LazySetUpServiceBase<AdsManager2> {

    DeviceInfoSetup() {
        super(AdsManager2.class);
    }

    @Override
    public AdsManager2 create(MailApplication context) {
        return new AdsManagerFactory(context.getApplicationContext());
    }
}
