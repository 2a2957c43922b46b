/*
 * Contract for a subscription backend: availability check, a purchase flow started from an
 * Activity, the offer list and the current subscription.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;

import java.util.List;

public interface SubscriptionManager {

    /**
     * Marker type passed to purchase; it declares no callback methods.
     */
    interface Callback {

    }

    boolean isAvailable();

    void purchase(Activity activity, String id, Callback callback);

    List<SubscriptionData> getSubscriptions();

    SubscriptionDetails getCurrentSubscription();

}
