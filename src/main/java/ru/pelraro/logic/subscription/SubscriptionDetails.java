/*
 * Subscription data plus a duration that each concrete subclass must supply.
 */
package ru.pelraro.logic.subscription;

public abstract class SubscriptionDetails extends SubscriptionData {
    public abstract long getDuration();
}
