package ru.pelraro.logic.content;

/**
 * Builds up one ad statistics report (which banners, where, when) and sends it. Each builder call
 * returns the tracker itself, typed as T, so calls chain.
 */
public interface AdsTracker<T extends AdsTracker<?>> {

    /**
     * Sends the report built so far.
     */
    T track();

    T forProvider(BannerProvider provider);

    T withIds(Long[] bannerIds);

    T withPosition(int position);

    T withTimestamp(long timestamp);

    T impression();

    T open();

    T close();

    T trackDeeplinkClick();

    T trackShowOnScroll();

    T trackTimestamp();
}
