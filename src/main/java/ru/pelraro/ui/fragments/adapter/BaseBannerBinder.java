package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;

public abstract class BaseBannerBinder<T extends BannersAdapter.ListBannerHolder>
        extends ExternalProviderBannerBinder<T> {

    /**
     * The holder whose container was last bound to the ad; a holder bound later is not bound
     * until its container is.
     */
    private T boundHolder;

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

    /**
     * Puts the row into the ad's container and marks the holder as showing this banner's ad.
     */
    protected void bindContainer(ViewGroup container, T holder) {
        attachToGroup(container, holder);
        boundHolder = holder;
    }

    protected boolean isBound() {
        return getHolder() != null && getHolder() == boundHolder;
    }

    /**
     * The ad is on screen: the timeout stops and the listener learns that the banner loaded.
     */
    protected void onContentShown() {
        cancelTimeout();
        notifyAdLoaded();
    }

    /**
     * The views every network shares: the row's background and the advertising label.
     */
    protected void bindHolder(T holder) {
        if (holder == null) {
            return;
        }
        if (holder.rootView != null) {
            holder.rootView.setBackgroundResource(getItemBackgroundRes());
        }
        if (holder instanceof BannersAdapter.LabelBannerHolder && ((BannersAdapter.LabelBannerHolder) holder).label != null) {
            ((BannersAdapter.LabelBannerHolder) holder).label.setText(getLabelRes());
        }
    }

    @Override
    protected void bindViews() {
        bindHolder(getHolder());
    }
}
