package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;

/**
 * Picks the statistic urls of one action type and wraps urls for sending.
 */
public class StatisticsHelper {

    /**
     * The urls of the statistics of this action type, in their order; statistics without a url
     * are skipped.
     */
    public List<String> collectUrls(Collection<AdsStatistic> statistics, AdsStatistic.ActionType actionType) {
        List<String> urls = new ArrayList<>();
        for (AdsStatistic statistic : statistics) {
            if (statistic.getActionType() == actionType && statistic.getStatisticUrl() != null) {
                urls.add(statistic.getStatisticUrl());
            }
        }
        return urls;
    }

    public Collection<AdvertisingUrl> toAdvertisingUrls(String... urls) {
        List<AdvertisingUrl> advertisingUrls = new ArrayList<>(urls.length);
        for (String url : urls) {
            advertisingUrls.add(new AdvertisingUrl(url));
        }
        return advertisingUrls;
    }
}
