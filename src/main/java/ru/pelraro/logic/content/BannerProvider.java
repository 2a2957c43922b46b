package ru.pelraro.logic.content;

import java.util.Collection;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Something shown in a banner slot: the banner it belongs to and the statistic URLs it reports.
 */
public interface BannerProvider {

    AdvertisingBanner getBanner();

    Collection<AdsStatistic> getStatistics();
}
