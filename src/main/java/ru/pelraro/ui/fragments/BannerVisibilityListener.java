package ru.pelraro.ui.fragments;

/**
 * Told once a banner has been seen long enough to count as viewed, with the banner's id.
 */
public interface BannerVisibilityListener {

    void onBannerViewed(long bannerId);
}
