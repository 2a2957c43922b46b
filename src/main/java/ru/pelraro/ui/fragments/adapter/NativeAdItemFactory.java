package ru.pelraro.ui.fragments.adapter;

import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

/**
 * Fills a list banner row with a Flurry native ad's assets (headline, summary, call to action) and
 * makes the row the ad's tracking view, so its taps and impressions reach the ad.
 */
public class NativeAdItemFactory implements BannerItemBinder<BannersAdapter.ListBannerHolder> {

    private final FlurryAdNative nativeAd;

    private NativeAdItemFactory(FlurryAdNative nativeAd) {
        this.nativeAd = nativeAd;
    }

    public static NativeAdItemFactory create(FlurryAdNative nativeAd) {
        return new NativeAdItemFactory(nativeAd);
    }

    private String getAssetValue(String name) {
        FlurryAdNativeAsset asset = nativeAd.getAsset(name);
        return asset != null ? asset.getValue() : null;
    }

    @Override
    public void bind(BannersAdapter.ListBannerHolder holder) {
        holder.titleView.setText(getAssetValue("headline"));
        holder.descriptionView.setText(getAssetValue("summary"));
        holder.ctaView.setText(getAssetValue("callToAction"));
        nativeAd.setTrackingView(holder.container);
    }
}
