package ru.pelraro.ui.fragments.adapter.banners;

import ru.pelraro.logic.content.AdBanner;
import ru.pelraro.logic.content.NativeAdAdapter;

/**
 * Makes the myTarget native ad of a list banner row.
 */
public class MyTargetBannerFactory implements AdBannerProvider {

    @Override
    public AdBanner getAdBanner() {
        return new NativeAdAdapter();
    }
}
