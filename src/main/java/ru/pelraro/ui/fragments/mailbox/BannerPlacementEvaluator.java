package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * The banner type of the banner's current provider, as the "type" of the list banner events.
 */
public class BannerPlacementEvaluator implements LogEvaluator<AdvertisingBanner> {

    @Override
    public String evaluate(AdvertisingBanner banner) {
        AdsProvider provider = banner.getCurrentProvider();
        // Gives "null" as text when there is no current provider or it has no banner type.
        return provider == null ? "null" : String.valueOf(provider.getBannerType());
    }

    public boolean isSkipped() {
        return false;
    }
}
