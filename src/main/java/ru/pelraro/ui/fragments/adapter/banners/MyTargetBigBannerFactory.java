package ru.pelraro.ui.fragments.adapter.banners;

import ru.pelraro.logic.content.AdBanner;
import ru.pelraro.logic.content.NativeAdAdapter;

/**
 * Makes the myTarget native ad of a big banner (the same native ad, drawn by the big holder).
 */
public class MyTargetBigBannerFactory implements AdBannerProvider {

    @Override
    public AdBanner getAdBanner() {
        return new NativeAdAdapter();
    }
}
