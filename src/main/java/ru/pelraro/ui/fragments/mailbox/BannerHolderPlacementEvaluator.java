/*
 * Logs a banner holder by the provider type of its banner. Each call runs a new
 * BannerPlacementEvaluator on the holder's banner.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * BannerPlacementEvaluator for the banner a holder shows.
 */
public class BannerHolderPlacementEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {

    @Override
    public String evaluate(BannersAdapter.BannerHolder holder) {
        return new BannerPlacementEvaluator().evaluate(holder.getBanner());
    }

    /**
     * It never skips, so every holder gets logged.
     */
    public boolean isSkipped() {
        return false;
    }
}
