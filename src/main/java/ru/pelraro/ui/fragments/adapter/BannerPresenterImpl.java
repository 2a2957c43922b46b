/*
 * Presents one banner through a presenter built for its current provider. getDelegate builds that
 * presenter whenever the banner's current provider differs from the one last seen, and the bind,
 * attach, enable, show and debug calls go through it. Load results come back through
 * providerListener: a success is passed on as onAdsLoaded, and a failure advances the banner to
 * its next provider and asks bannerListener to redraw. refresh then rebinds the holder, and
 * getDelegate builds the new provider's presenter.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * The presenter of one list banner through its mediation: the banner is drawn by the presenter of
 * its current provider's network (made by that network's AdsBinderFactory). When that provider
 * fails to load, the banner moves on to its next provider and the listener redraws it; when no
 * provider is left, the banner has expired.
 */
public class BannerPresenterImpl extends BannerPresenter<BannersAdapter.BannerHolder> {

    /**
     * Told when the banner is to be drawn anew (its provider changed) and when the user closed it.
     */
    public interface Listener {
        void onBannerChanged(BannerPresenterImpl presenter);

        void onBannerClosed(AdvertisingBanner banner);
    }

    private final Activity activity;
    /**
     * Both listeners are optional; while one is unset, the events it would hear are dropped.
     */
    private Listener bannerListener;
    private AdBannerListener adBannerListener;
    /**
     * This is a raw type because the delegate's holder type differs by network, so binds through
     * it are unchecked.
     */
    private BannerPresenter delegate;
    /**
     * The provider the delegate was made for, compared by identity to spot a provider change.
     */
    private AdsProvider delegateProvider;

    private final AdBannerListener providerListener = new AdBannerListener() {
        @Override
        public void onBannerLoaded() {
            if (adBannerListener != null) {
                adBannerListener.onAdsLoaded();
            }
        }

        @Override
        public void onBannerLoadFailed() {
            // moveToNext returns false when no provider is left, and only then is the banner
            // reported expired. Without a bannerListener, a successful switch is picked up at the
            // next bind.
            if (getBanner().moveToNext()) {
                if (bannerListener != null) {
                    bannerListener.onBannerChanged(BannerPresenterImpl.this);
                }
            } else if (adBannerListener != null) {
                adBannerListener.onBannerExpired();
            }
        }
    };

    public BannerPresenterImpl(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type) {
        super(context, banner, type);
        this.activity = activity;
    }

    public void setBannerListener(Listener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setAdBannerListener(AdBannerListener adBannerListener) {
        this.adBannerListener = adBannerListener;
    }

    /**
     * The big and plain variants of Facebook and of Google share one factory each; any type not
     * listed falls to PubNative.
     */
    private static AdsBinderFactory factoryFor(AdsProvider.Type type) {
        switch (type) {
            case MY_TARGET:
                return new AdsBinderFactory.MyTarget();
            case MY_TARGET_BIG:
                return new AdsBinderFactory.MyTargetBig();
            case FACEBOOK:
            case FACEBOOK_BIG:
                return new AdsBinderFactory.Facebook();
            case GOOGLE_BIG:
            case GOOGLE_DFP:
                return new AdsBinderFactory.Google();
            case FLURRY:
                return new AdsBinderFactory.Flurry();
            default:
                return new AdsBinderFactory.PubNative();
        }
    }

    /**
     * The presenter of the current provider, made anew when the provider changed; null while the
     * banner has no provider.
     */
    private BannerPresenter getDelegate() {
        AdvertisingBanner banner = getBanner();
        // A banner that has providers but no current one is advanced once. A banner with an empty
        // provider list keeps a null provider, and so no delegate.
        if (banner.getCurrentProvider() == null && !banner.getAdsProviders().isEmpty()) {
            banner.moveToNext();
        }
        AdsProvider provider = banner.getCurrentProvider();
        // This is an identity check: the same provider object keeps the existing delegate, so a
        // rebind with no provider change reuses it.
        if (provider != delegateProvider) {
            delegateProvider = provider;
            // The delegate is cleared first, so a provider without a type leaves no delegate
            // rather than the previous network's.
            delegate = null;
            if (provider != null && provider.getType() != null) {
                AdsBinderFactory factory = factoryFor(provider.getType());
                // Parallax banners get the parallax binder, which is not given providerListener,
                // so its load results do not reach this class's listener.
                delegate = provider.getBannerType() == AdsProvider.BannerType.PARALLAX
                        ? factory.createParallaxBannerBinder(getContext(), banner, getLocationType())
                        : factory.createBannerBinder(getContext(), activity, banner, getLocationType(), providerListener);
                // A fresh delegate takes the current enabled state, because setEnabled only
                // reaches a delegate that already exists.
                delegate.setEnabled(isEnabled());
            }
        }
        return delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindViews() {
        BannerPresenter current = getDelegate();
        // Without a holder, nothing is bound, though getDelegate has still built the delegate.
        if (current != null && getHolder() != null) {
            current.bind(getHolder());
        }
    }

    @Override
    protected void clearHolder() {
        super.clearHolder();
        // The delegate is cleared only while it still holds a holder.
        if (delegate != null && delegate.getHolder() != null) {
            delegate.clearHolder();
        }
    }

    /**
     * Binds the holder again, through the presenter of the provider the banner has now.
     */
    public void refresh() {
        BannersAdapter.BannerHolder holder = getHolder();
        if (holder != null) {
            // Nothing happens while no holder is bound.
            bind(holder);
        }
    }

    @Override
    void onAttached() {
        BannerPresenter current = getDelegate();
        if (current != null) {
            current.onAttached();
        }
    }

    @Override
    public void onRecycled() {
        // Recycle calls use the existing delegate and never build one, unlike onAttached and
        // shouldShow.
        if (delegate != null) {
            delegate.onRecycled();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHolderRecycled(BannersAdapter.BannerHolder holder) {
        if (delegate != null) {
            delegate.onHolderRecycled(holder);
        }
    }

    @Override
    void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (delegate != null) {
            delegate.setEnabled(enabled);
        }
    }

    @Override
    public boolean shouldShow() {
        BannerPresenter current = getDelegate();
        // A banner with no current provider is not shown.
        return current != null && current.shouldShow();
    }

    @Override
    public boolean isTrackable() {
        // This reads the field without building a delegate, so it stays false until a bind, attach
        // or shouldShow call has made one.
        return delegate != null && delegate.isTrackable();
    }

    @Override
    protected String getDebugInfo() {
        BannerPresenter current = getDelegate();
        // Calling getDelegate here can build a presenter as a side effect.
        return current == null ? "none" : current.getDebugInfo();
    }
}
