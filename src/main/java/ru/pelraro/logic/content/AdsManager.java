package ru.pelraro.logic.content;

import android.content.SharedPreferences;

import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.BannersContent;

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

    /**
     * Follows the tracking link of a clicked native ad.
     */
    AdLinkHandler openAdLink(String link);

    /**
     * The loader of the advertising content that the info selects.
     */
    ContentLoader<Void, ?> createContentInfoLoader(AdvertisingContentInfo contentInfo);

    /**
     * The text of the store link the cloud dialog offers when the cloud app is missing.
     */
    AdsManager setMessage(String message);

    /**
     * The package of the app that store link installs.
     */
    AdsManager setPackageName(String packageName);

    void markScreenVisited(Screen screen);

    boolean shouldShowBanner(Screen screen, BannersContent content);

    default AdsTracker<? extends AdsTracker<?>> track(List<AdsStatistic> statistics) {
        return createStatisticsLoader(statistics);
    }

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

    /**
     * Loads content and hands it to its listener; the access checks it runs first can be left out
     * one by one.
     */
    interface ContentLoader<V, T extends ContentLoader<V, T>> {
        V load() throws AccessibilityException;

        ContentLoader<V, T> withListener(ContentCallback listener);

        T skipPinAccessCheck();

        T withoutDataManagerCheck();

        T withoutAuthorizedAccessCheck();

        T withoutAllFoldersAccessCheck();
    }

    /**
     * A screen that shows a banner among the letters the user opens: visits are counted, and the
     * banner is due at the content's first position and then every interval visits after it.
     */
    enum Screen {
        READ_EMAIL("read_email_visits");

        private final String visitsKey;

        Screen(String visitsKey) {
            this.visitsKey = visitsKey;
        }

        public void visited(SharedPreferences preferences) {
            preferences.edit().putInt(visitsKey, preferences.getInt(visitsKey, 0) + 1).apply();
        }

        public boolean shouldShow(SharedPreferences preferences, BannersContent content) {
            int visits = preferences.getInt(visitsKey, 0);
            int first = content.getSettings().getFirstPosition();
            int interval = content.getSettings().getInterval();
            return visits >= first && (interval <= 0 || (visits - first) % interval == 0);
        }
    }
}
