/*
 * Records banner events for one ad location and turns each into an AdsAction, run as an
 * AdsActionCmd through the inherited executeCommand. Banner items and raw ids feed one shared ids
 * list: addItems appends items and copies their new ids, and addIds appends ids directly. Every
 * statistic action sends that list with its action type. A click or a deeplink click first sends a
 * show-on-scroll statistic, so each of them yields two commands. Closing also stamps each distinct
 * banner with the current time and passes it to the data manager before the close statistic is
 * sent. The timestamp from setTimestamp is read only when the duration is reported.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic.ActionType;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.cmd.AdsActionCmd;
import ru.pelraro.logic.content.AdsAction;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class BannerStatsTracker extends AdsManagerImpl.AbstractAdsTrackerImpl {
    /**
     * Package-visible. Holds ids from items and from addIds in arrival order, and keeps
     * duplicates.
     */
    final List<Long> ids;
    private final List<BannerItem> items;
    private final AdLocation.Type locationType;
    private long timestamp;
    /**
     * Number of items whose ids are already in ids; collectIds resumes from this index.
     */
    private int collectedItemCount;

    public BannerStatsTracker(Context context, CommonDataManager commonDataManager, AdLocation.Type type, ExecutorService executorService, ExecutorProvider executorProvider) {
        super(context, commonDataManager, executorService, executorProvider);
        this.ids = new ArrayList();
        this.items = new ArrayList();
        // Stays 0 until setTimestamp is called, so reportDuration sends 0 if no timestamp was set.
        this.timestamp = 0;
        this.locationType = type;
    }

    private void collectIds() {
        // Walks only the items added since the previous call, so each item's id is added once.
        for (BannerItem item : this.items.subList(this.collectedItemCount, this.items.size())) {
            this.ids.add(item.getId());
        }
        // Example: after 2 items, adding 3 more walks subList(2, 5), adds three ids, and sets the
        // count to 5.
        this.collectedItemCount = this.items.size();
    }

    Set<AdvertisingBanner> collectBanners() {
        // A set, so a banner shared by several items is stamped and loaded once; sameness follows
        // AdvertisingBanner's equals and hashCode.
        HashSet banners = new HashSet();
        for (BannerItem item : this.items) {
            banners.add(item.getBanner());
        }
        return banners;
    }

    public BannerStatsTracker setPosition(int position) {
        submitAction(new AdsAction.Position(position));
        return this;
    }

    public BannerStatsTracker reportClick() {
        // Show-on-scroll goes out first, as a separate command before the click.
        reportShowOnScroll();
        submitAction(new AdsAction.Statistic(this.ids, ActionType.CLICK));
        return this;
    }

    public BannerStatsTracker reportCloseByUser() {
        for (AdvertisingBanner advertisingBanner : collectBanners()) {
            // The clock is read per banner, so banners in one call may get slightly different
            // stamps.
            advertisingBanner.setCloseTimestamp(System.currentTimeMillis());
            // Each stamped banner goes to the data manager before the close statistic is submitted
            // below.
            getDataManager().loadBanner(advertisingBanner, getCallbackOrDefault());
        }
        submitAction(new AdsAction.Statistic(this.ids, ActionType.CLOSEDBYUSER));
        return this;
    }

    public BannerStatsTracker reportDeeplinkClick() {
        reportShowOnScroll();
        submitAction(new AdsAction.Statistic(this.ids, ActionType.ONDEEPLINKCLICK));
        return this;
    }

    public BannerStatsTracker reportDuration() {
        submitAction(new AdsAction.Timestamp(this.timestamp));
        return this;
    }

    public BannerStatsTracker reportShowOnScroll() {
        submitAction(new AdsAction.Statistic(this.ids, ActionType.SHOWNONSCROLL));
        return this;
    }

    protected void submitAction(AdsAction action) {
        // The command's payload is taken from the action itself.
        executeCommand(new AdsActionCmd(getContext(), this.locationType, action, action.getPayload()));
    }

    public BannerStatsTracker addItems(BannerItem... bannerItems) {
        this.items.addAll(Arrays.asList(bannerItems));
        collectIds();
        return this;
    }

    public BannerStatsTracker addIds(Long... bannerIds) {
        this.ids.addAll(Arrays.asList(bannerIds));
        return this;
    }

    public BannerStatsTracker setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public AdsTracker trackDeeplinkClick() {
        return reportDeeplinkClick();
    }

    @Override
    public AdsTracker withBanners(BannerItem[] bannerItems) {
        return addItems(bannerItems);
    }

    @Override
    public AdsTracker close() {
        return reportCloseByUser();
    }

    @Override
    public AdsTracker withIds(Long[] bannerIds) {
        return addIds(bannerIds);
    }

    @Override
    public AdsTracker trackShowOnScroll() {
        return reportShowOnScroll();
    }

    @Override
    public AdsTracker trackTimestamp() {
        // Reports the stored timestamp as a duration action.
        reportDuration();
        return this;
    }

    @Override
    public AdsTracker withTimestamp(long timestamp) {
        return setTimestamp(timestamp);
    }

    @Override
    public AdsTracker open() {
        return reportClick();
    }

    @Override
    public AdsTracker withPosition(int position) {
        return setPosition(position);
    }
}
