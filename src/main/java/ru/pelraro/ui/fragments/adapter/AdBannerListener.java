package ru.pelraro.ui.fragments.adapter;

/**
 * Told how loading an ad went. Every callback does nothing unless overridden.
 */
public interface AdBannerListener {

    default void onAdsLoaded() {
    }

    default void onBannerExpired() {
    }

    default void onAdLoaded() {
    }

    default void onInterstitialLoaded() {
    }

    default void onInterstitialFailed() {
    }

    default void onBannerLoaded() {
    }

    default void onBannerLoadFailed() {
    }
}
