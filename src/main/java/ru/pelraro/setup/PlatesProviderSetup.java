/*
 * Service setup for PlatesProvider.class. Its create passes the application context, not the
 * MailApplication, to the implementation and reads nothing else.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.PlatesProvider;

class PlatesProviderSetup extends SetUpServiceBase<PlatesProvider> {

    protected PlatesProviderSetup() {
        super(PlatesProvider.class);
    }

    @Override
    public PlatesProvider create(MailApplication application) {
        // StorageProvider from ru.pelraro.logic.plates is returned for the PlatesProvider key.
        return new ru.pelraro.logic.plates.StorageProvider(application.getApplicationContext());
    }

}
