/*
 * Adapts any SubscriptionData to the available-subscriptions screen's info interface. Title, price
 * and period are copied once at construction; unlike SubscriptionOption it carries no duration.
 */
package ru.pelraro.logic.subscription;

import ru.pelraro.ui.fragments.settings.AvailableSubscriptionsFragment;

public class SubscriptionSummary implements AvailableSubscriptionsFragment.SubscriptionInfo {

    private final String title;
    private final SubscriptionPeriod period;
    private final String price;

    /**
     * details must be non-null, or construction fails with NullPointerException.
     */
    public SubscriptionSummary(SubscriptionData details) {
        title = details.getTitle();
        price = details.getPrice();
        period = details.getPeriod();
    }

    @Override
    public SubscriptionPeriod getPeriod() {
        return period;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
