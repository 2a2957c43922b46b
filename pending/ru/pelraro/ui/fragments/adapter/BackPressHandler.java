package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * What a banner row reports to its list: the user closed the banner from the row itself (its
 * close control rather than the banner's menu).
 */
public interface BackPressHandler {

    void onBannerCloseAlt(AdvertisingBanner banner);
}
