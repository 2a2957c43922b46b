package ru.pelraro.ui.fragments.adapter.banners;

import ru.pelraro.logic.content.AdBanner;

/**
 * Makes the ad that one banner presenter shows.
 */
public interface AdBannerProvider {

    AdBanner getAdBanner();
}
