package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Hears when a banner's advertising has loaded and when a banner leaves the list. Each listener
 * overrides only the events it needs; the others do nothing.
 */
public interface AdvertisingBannerListener {

    default void onAdvertisingLoaded(AdvertisingBanner banner) {
    }

    default void onBannerRemoved(AdvertisingBanner banner) {
    }
}
