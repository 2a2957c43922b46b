/*
 * Reports advertising banner events as statistics actions for the ids tracked by the parent class.
 * The four BannerActions methods map onto the report methods, and each report submits an
 * AdsAction.Statistic with its own action type.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.BannerActions;
import ru.pelraro.logic.content.AdsAction;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class AdBannerSession extends BannerStatsTracker implements BannerActions {

    public AdBannerSession(Context context, CommonDataManager dataManager, AdLocation.Type type, ExecutorService thread,
            ExecutorProvider executorProvider) {
        super(context, dataManager, type, thread, executorProvider);
    }

    @Override
    public BannerStatsTracker reportClick() {
        // A click also sends a show event first, so each click statistic is preceded by a show
        // statistic.
        reportShowOnScroll();
        submitAction(new AdsAction.Statistic(ids, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public BannerStatsTracker reportDeeplinkClick() {
        // As in reportClick, a show statistic is sent before the deeplink click statistic.
        reportShowOnScroll();
        submitAction(new AdsAction.Statistic(ids, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public BannerStatsTracker reportShowOnScroll() {
        submitAction(new AdsAction.Statistic(ids, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public BannerStatsTracker reportCloseByUser() {
        for (AdvertisingBanner banner : collectBanners()) {
            // Stamps each collected banner with the close time and passes it to loadBanner with
            // the callback from getCallbackOrDefault, before the close statistic is submitted.
            banner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().loadBanner(banner, getCallbackOrDefault());
        }
        submitAction(new AdsAction.Statistic(ids, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }

    @Override
    public BannerActions deeplinkClick() {
        reportDeeplinkClick();
        return this;
    }

    @Override
    public BannerActions close() {
        reportCloseByUser();
        return this;
    }

    @Override
    public BannerActions show() {
        reportShowOnScroll();
        return this;
    }

    @Override
    public BannerActions open() {
        reportClick();
        return this;
    }
}
