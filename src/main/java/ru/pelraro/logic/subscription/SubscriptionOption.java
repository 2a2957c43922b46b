/*
 * Adapts a SubscriptionDetails to the current-subscription screen's info interface. Title, price,
 * period and duration are copied once in the constructor, so later changes to the source object's
 * fields are not reflected.
 */
package ru.pelraro.logic.subscription;

import ru.pelraro.ui.fragments.settings.CurrentSubscriptionFragment;

public class SubscriptionOption implements CurrentSubscriptionFragment.SubscriptionInfo {

    private final String title;
    private final long duration;
    private final SubscriptionPeriod period;
    private final String price;

    /**
     * details must be non-null; a null argument throws NullPointerException on the first getter
     * call.
     */
    public SubscriptionOption(SubscriptionDetails details) {
        title = details.getTitle();
        price = details.getPrice();
        period = details.getPeriod();
        duration = details.getDuration();
    }

    @Override
    public SubscriptionPeriod getPeriod() {
        return period;
    }

    @Override
    public long getDuration() {
        return duration;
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
