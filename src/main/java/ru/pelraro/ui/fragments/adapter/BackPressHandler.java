package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * What a banner row reports to its list: the user closed the banner from the row itself (its
 * close control rather than the banner's menu).
 */
public interface BackPressHandler {

    void onBannerCloseAlt(AdvertisingBanner banner);

    /** Shows what is known of the banner (its presenter's details screen). */
    void showDetails(AdvertisingBanner banner);
}
