package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Starts the viewability record of a banner in the list: it counts as visible while half of its
 * height is on screen.
 */
public class BannerViewabilityInfoFactory {

    static final int VIEWABILITY_PERCENT = 50;

    public BannerViewabilityInfo create(AdvertisingBanner banner) {
        return new BannerViewabilityInfo(VIEWABILITY_PERCENT);
    }
}
