/*
 * Service setup for PromoManager.class. Each call to create constructs a new PromoManagerImpl from
 * the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.promo.queue.PromoManager;
import ru.pelraro.promo.queue.PromoManagerImpl;

public class QueueProviderSetup extends SetUpServiceBase<PromoManager> {

    protected QueueProviderSetup() {
        super(PromoManager.class);
    }

    @Override
    public PromoManager create(MailApplication application) {
        return new PromoManagerImpl(application);
    }
}
