package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;

public abstract class BaseBannerBinder<T extends BannersAdapter.ListBannerHolder>
        extends ExternalProviderBannerBinder<T> {

    protected BaseBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener bannerListener) {
        super(context, banner, type, bannerListener);
    }

    /**
     * Does nothing without a holder. The container click is cleared so taps during reload do
     * nothing. The timeout starts only after the load request is made.
     */
    protected void rebindBanner() {
        if(getHolder() == null){
            return;
        }
        getHolder().container.setOnClickListener(null);
        attachToGroup(getHolder().parentGroup, getHolder());
        getHolder().showLoading();
        loadAd();
        startTimeout();
    }

    @Override
    protected void bindViews() {
        bindHolder(getHolder());
    }
}
