package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Something a statistics report is sent for: its id and the banner it shows in.
 */
public interface BannerItem {

    Long getId();

    AdvertisingBanner getBanner();
}
