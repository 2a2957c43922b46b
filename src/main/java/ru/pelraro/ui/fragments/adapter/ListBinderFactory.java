package ru.pelraro.ui.fragments.adapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ru.pelraro.ui.fragments.adapter.ads.NativeAdWrapper;

/**
 * Fills a list banner row with a Google native ad: its headline, body and call to action, and
 * hands the row's views and the ad to the row's native ad view.
 */
public class ListBinderFactory implements BannerItemBinder<BannersAdapter.ListBannerHolder>,
        NativeAdWrapper.AdConsumer<BannersAdapter.ListBannerHolder> {

    private final NativeAdWrapper nativeAd;

    private ListBinderFactory(NativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
    }

    public static ListBinderFactory create(NativeAdWrapper nativeAd) {
        return new ListBinderFactory(nativeAd);
    }

    @Override
    public void bind(BannersAdapter.ListBannerHolder holder) {
        holder.titleView.setText(nativeAd.getSubject());
        holder.descriptionView.setText(nativeAd.getSnippet());
        holder.ctaView.setText(nativeAd.getCallToAction());
        nativeAd.showContainer(holder);
        nativeAd.dispatchTo(holder, this);
    }

    @Override
    public void populateView(BannersAdapter.ListBannerHolder holder, UnifiedNativeAd ad) {
        if (holder.nativeAdView == null) {
            return;
        }
        holder.nativeAdView.setHeadlineView(holder.titleView);
        holder.nativeAdView.setBodyView(holder.descriptionView);
        holder.nativeAdView.setCallToActionView(holder.ctaView);
        holder.nativeAdView.setNativeAd(ad);
    }
}
