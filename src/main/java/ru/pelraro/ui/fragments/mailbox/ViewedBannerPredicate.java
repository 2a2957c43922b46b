package ru.pelraro.ui.fragments.mailbox;

import androidx.core.util.Predicate;

/**
 * A banner counts as viewed once it has been visible for a second in all.
 */
public class ViewedBannerPredicate implements Predicate<BannerViewabilityInfo> {

    static final long VIEWED_TIME_MS = 1000L;

    @Override
    public boolean test(BannerViewabilityInfo info) {
        return info.getShownTime() >= VIEWED_TIME_MS;
    }
}
