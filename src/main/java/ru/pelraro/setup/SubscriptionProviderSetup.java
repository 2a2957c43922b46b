/*
 * Service setup for SubscriptionManager.class. create returns an EmptySubscriptionManager built
 * with no arguments and does not use the application passed in.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.subscription.EmptySubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionManager;

class SubscriptionProviderSetup extends SetUpServiceBase<SubscriptionManager> {

    protected SubscriptionProviderSetup() {
        super(SubscriptionManager.class);
    }

    @Override
    public SubscriptionManager create(MailApplication application) {
        return new EmptySubscriptionManager();
    }
}
