package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.AdsTracker;

/**
 * What a banner click reports to its tracker: an open of the ad, or a tap on its deep link.
 */
public class AttachInfo implements ActionType.ActionCallbacks<AdsTracker<?>> {

    private final AdsTracker<?> tracker;

    public AttachInfo(AdsTracker<?> tracker) {
        this.tracker = tracker;
    }

    @Override
    public AdsTracker<?> open() {
        return tracker.open();
    }

    @Override
    public AdsTracker<?> openDeepLink() {
        return tracker.trackDeeplinkClick();
    }
}
