package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;

/**
 * Hands out the trackers that report ad statistics for an ad location. The default methods are
 * the names some callers use for the same trackers.
 */
public interface AdsManager {

    /**
     * A tracker that sends the given statistic URLs.
     */
    AdsTracker<? extends AdsTracker<?>> createStatisticsLoader(List<AdsStatistic> statuses);

    /**
     * The tracker of the banners shown at a location.
     */
    AdsTracker<? extends AdsTracker<?>> createLocationLoader(AdLocation.Type type);

    /**
     * The tracker of a banner session at a location: a click also counts as a show.
     */
    AdsTracker<? extends AdsTracker<?>> createTypeLoader(AdLocation.Type type);

    /**
     * The tracker of clicks on the ad with this id.
     */
    AdsLinkTracker createLinkTracker(String adId);

    default AdsTracker<? extends AdsTracker<?>> forLocation(AdLocation.Type type) {
        return createLocationLoader(type);
    }

    default AdsTracker<? extends AdsTracker<?>> getTracker(AdLocation.Type type) {
        return createLocationLoader(type);
    }

    default AdsTracker<? extends AdsTracker<?>> getBannerTracker(AdLocation.Type type) {
        return createLocationLoader(type);
    }

    default AdsTracker<? extends AdsTracker<?>> getCardTracker(AdLocation.Type type) {
        return createTypeLoader(type);
    }

    /**
     * Hears whether advertising content could be loaded.
     */
    interface ContentCallback {
        void onSuccess(AdvertisingContent<?> content);

        void onError();
    }
}
