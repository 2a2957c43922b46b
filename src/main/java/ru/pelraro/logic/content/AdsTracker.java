package ru.pelraro.logic.content;

/**
 * Builds up one ad statistics report (which banners, where, when) and sends it. Each builder call
 * returns the tracker itself, typed as T, so calls chain. The default methods are the names some
 * callers use for the same calls.
 */
public interface AdsTracker<T extends AdsTracker<?>> {

    /**
     * Sends the report built so far.
     */
    T track();

    T withBanners(BannerItem[] bannerItems);

    T withIds(Long[] bannerIds);

    T withPosition(int position);

    T withTimestamp(long timestamp);

    T open();

    T close();

    T trackDeeplinkClick();

    T trackShowOnScroll();

    T trackTimestamp();

    default T forProvider(BannerItem item) {
        return withBanners(new BannerItem[]{item});
    }

    default T forBanner(Long bannerId) {
        return withIds(new Long[]{bannerId});
    }

    /** The banner block of a content id (the read-letter banner's name for forBanner). */
    default T forBannersContent(Long contentId) {
        return forBanner(contentId);
    }

    default T withBannerIds(Long... bannerIds) {
        return withIds(bannerIds);
    }

    default T setItemsCount(int count) {
        return withPosition(count);
    }

    default T impression() {
        return trackShowOnScroll();
    }

    default T forShow() {
        return trackShowOnScroll();
    }

    default T view() {
        return trackShowOnScroll();
    }

    default T send() {
        return track();
    }

    /** Ends the building of the report; the tracker itself, ready to send. */
    @SuppressWarnings("unchecked")
    default T build() {
        return (T) this;
    }

    default T load() {
        return track();
    }

    /** A failed ad load asks the location's banners again (load, as the list banner does). */
    default T onLoadFailed() {
        return load();
    }

    /** The read letter asks its location's banner before the letter shows (load, by another name). */
    default T preload() {
        return load();
    }

    default T commit() {
        return track();
    }
}
