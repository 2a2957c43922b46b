/*
 * Registers a PaymentCenterManagerImpl, built from the application, in the locator under the
 * PaymentCenterManager key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.payment.center.PaymentCenterManager;
import ru.pelraro.payment.center.PaymentCenterManagerImpl;

class StorageSetUp extends SetUpServiceBase<PaymentCenterManager> {

    StorageSetUp() {
        super(PaymentCenterManager.class);
    }

    @Override
    public PaymentCenterManager create(MailApplication application) {
        return new PaymentCenterManagerImpl(application);
    }
}
