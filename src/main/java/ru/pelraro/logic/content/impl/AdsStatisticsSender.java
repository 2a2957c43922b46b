/*
 * Reports ad events for a fixed collection of ad statistics. Each send method gathers the URLs
 * stored for one action type and hands them to the data manager with the set or default callback.
 * The AdsTracker methods delegate either to these send methods or to builder-style setters. The
 * setters for ids, items, position and timestamp take their arguments but change no state, so only
 * the action type affects what is sent. Every method returns the same instance so calls can be
 * chained.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdsStatistic.ActionType;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.logic.content.StatisticsHelper;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class AdsStatisticsSender extends AdsManagerImpl.AbstractAdsTrackerImpl {
    private final StatisticsHelper statisticsHelper = new StatisticsHelper();
    /**
     * The statistics whose URLs are reported; the same collection is filtered again on every send.
     */
    private final Collection<AdsStatistic> statistics;

    public AdsStatisticsSender(Context context, CommonDataManager commonDataManager, ExecutorService executorService, ExecutorProvider executorProvider, Collection<AdsStatistic> statistics) {
        super(context, commonDataManager, executorService, executorProvider);
        this.statistics = statistics;
    }

    private AdsStatisticsSender sendStatistic(ActionType actionType) {
        // Only the URLs recorded for this action type are picked. The list is turned into an array
        // because toAdvertisingUrls takes strings as an array.
        List<String> urls = this.statisticsHelper.collectUrls(this.statistics, actionType);
        Collection<AdvertisingUrl> advertisingUrls = this.statisticsHelper.toAdvertisingUrls(urls.toArray(new String[urls.size()]));
        // A request is made on every call; nothing here skips it when no URL matched.
        getDataManager().sendAdsStatistic(actionType, advertisingUrls, getCallbackOrDefault());
        return this;
    }

    public AdsStatisticsSender addIds(Long... bannerIds) {
        return this;
    }

    public AdsStatisticsSender addItems(BannerItem... bannerItems) {
        return this;
    }

    @Override
    public AdsTracker trackDeeplinkClick() {
        // A deeplink click is reported as ONDEEPLINKCLICK.
        sendDeeplinkClick();
        return this;
    }

    public AdsStatisticsSender clearTimestamp() {
        return this;
    }

    public AdsStatisticsSender sendClick() {
        sendStatistic(ActionType.CLICK);
        return this;
    }

    public AdsStatisticsSender sendCloseByUser() {
        sendStatistic(ActionType.CLOSEDBYUSER);
        return this;
    }

    public AdsStatisticsSender sendDeeplinkClick() {
        sendStatistic(ActionType.ONDEEPLINKCLICK);
        return this;
    }

    public AdsStatisticsSender sendShowOnScroll() {
        sendStatistic(ActionType.SHOWNONSCROLL);
        return this;
    }

    public AdsStatisticsSender setPosition(int position) {
        return this;
    }

    public AdsStatisticsSender setTimestamp(long timestamp) {
        return this;
    }

    @Override
    public AdsTracker withBanners(BannerItem[] bannerItems) {
        addItems(bannerItems);
        return this;
    }

    @Override
    public AdsTracker withIds(Long[] bannerIds) {
        addIds(bannerIds);
        return this;
    }

    @Override
    public AdsTracker withTimestamp(long timestamp) {
        setTimestamp(timestamp);
        return this;
    }

    @Override
    public AdsTracker open() {
        // Opening a banner is reported as CLICK, and closing it (close below) as CLOSEDBYUSER.
        sendClick();
        return this;
    }

    @Override
    public AdsTracker withPosition(int position) {
        setPosition(position);
        return this;
    }

    @Override
    public AdsTracker trackTimestamp() {
        // Nothing is sent here, because clearTimestamp only returns this.
        clearTimestamp();
        return this;
    }

    @Override
    public AdsTracker close() {
        sendCloseByUser();
        return this;
    }

    @Override
    public AdsTracker trackShowOnScroll() {
        sendShowOnScroll();
        return this;
    }
}
