package ru.pelraro.ui.fragments.adapter;

/**
 * Told how loading an ad went. Every callback does nothing unless overridden.
 */
public interface AdBannerListener {

    default void onAdsLoaded() {
    }

    default void onBannerExpired() {
    }

    /**
     * An interstitial network's ad loaded: the interstitial is ready.
     */
    default void onAdLoaded() {
        onInterstitialLoaded();
    }

    /**
     * An interstitial network's ad failed to load.
     */
    default void onAdFailed() {
        onInterstitialFailed();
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
