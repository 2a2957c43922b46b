package ru.pelraro.logic.subscription;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Used when subscriptions are unavailable: no subscriptions, purchase does nothing, and the
 * callback is never invoked.
 */
public class EmptySubscriptionManager implements SubscriptionManager {

    @Override
    public List<SubscriptionData> getSubscriptions() {
        return new ArrayList<>();
    }

    @Override
    public void purchase(Activity activity, String id, SubscriptionManager.Callback callback) {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public SubscriptionDetails getCurrentSubscription() {
        return null;
    }
}
