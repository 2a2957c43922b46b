/*
 * Shows a Flurry native ad inside a list banner holder and reports its life cycle to analytics.
 * requestAd creates a FlurryAdNative for the provider's placement and fetches it; the SDK answers
 * through WeakNativeAdListener, which forwards to the handle methods while the binder is
 * reachable. A successful fetch registers a styler, an avatar binder and an item factory, then
 * shows the content; an error is recorded and retried up to a limit. bindViews picks per bind
 * between showing the loaded ad, starting a request, waiting for connectivity through
 * readyCallback, or showing a placeholder. clearHolder detaches the ad and the connectivity
 * callback.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.adstheme.AvatarBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;
import ru.pelraro.util.NetworkStateWatcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FlurryBannerBinder")
public class FlurryBannerBinder extends BaseBannerBinder<BannersAdapter.ListBannerHolder> {
    private static final Log logger = Log.getLog(FlurryBannerBinder.class);

    /**
     * Counts errors passed to retryFetch. Example: errors one to three leave it at 1, 2 and 3, and
     * each calls requestAd again; the fourth raises it to 4, which reaches the limit and stops
     * retrying.
     */
    private int retryCount;
    /**
     * Set by every error; once non-null, canRequestAd is false, so bindViews and onAttached start
     * no new request while retryFetch still calls requestAd directly.
     */
    private FlurryAdErrorType lastError;
    /**
     * Current ad object; each createNativeAd call replaces it, and hasAd looks at this field only.
     */
    private FlurryAdNative nativeAd;

    /**
     * Runs when connectivity returns after bindViews registered it. It creates and fetches a new ad
     * object and unregisters itself, so it fires once per registration.
     */
    private final NetworkStateWatcher.Listener readyCallback = new NetworkStateWatcher.Listener() {
        @Override
        public void onConnected() {
            // Unlike requestAd, this path skips the hasAd and network checks and sends no request
            // analytics event.
            nativeAd = createNativeAd();
            nativeAd.fetchAd();
            unregisterReadyCallback();
        }
    };

    /**
     * One listener instance serves every ad object this binder creates.
     */
    private final WeakNativeAdListener nativeAdListener = new WeakNativeAdListener(this);

    protected FlurryBannerBinder(Context context, AdvertisingBanner advertisingBanner, AdLocation.Type locationType, AdBannerListener loadedListener) {
        super(context, advertisingBanner, locationType, loadedListener);
    }

    private void bindNativeAd() {
        // The secHqImage asset URL feeds the avatar binder; it is null when there is no ad or the
        // asset is absent.
        String imageUrl = getAssetValue(nativeAd, "secHqImage");
        BindingHelper creator = getBindingHelper();
        // Through the binding helper, the list holder gets a styler with this binder's button and
        // slot backgrounds, and the avatar holder gets an avatar binder.
        BannerStyler listItemStyler = BannerStyler.create(getBanner(), getContext());
        listItemStyler.withButtonBackgroundRes(getButtonBackgroundRes());
        listItemStyler.withSlot(getItemBackgroundRes());
        creator.register(BannersAdapter.ListBannerHolder.class, listItemStyler);
        AvatarBinder avatarBinder = AvatarBinder.create(getBanner());
        avatarBinder.setImageUrl(imageUrl);
        creator.register(BannersAdapter.AvatarBannerHolder.class, avatarBinder);
    }

    private FlurryAdNative createNativeAd() {
        logger.d("create mNativeAd");
        FlurryAdNative nativeAd = new FlurryAdNative(getContext(), getPlacementId());
        nativeAd.setListener(nativeAdListener);
        // When this boolean preference is set (default false), the ad gets targeting with test ads
        // enabled; otherwise no targeting is applied.
        if (PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("use_usa_location_secret_key", false)) {
            FlurryAdTargeting adTargeting = new FlurryAdTargeting();
            adTargeting.setEnableTestAds(true);
            nativeAd.setTargeting(adTargeting);
        }
        return nativeAd;
    }

    private void retryFetch() {
        // With a ready ad the check short-circuits, so retryCount is not raised; in both branches
        // that return, no new request is made.
        if (hasAd() || ++retryCount >= 4) {
            AdBannerListener loadedListener = getListener();
            // The failure is reported only when a listener is set and the binder is enabled.
            if (loadedListener != null && isEnabled()) {
                loadedListener.onBannerLoadFailed();
            }
            return;
        }
        requestAd();
    }

    private void bindAdapterItem() {
        // The factory is built from the ad held now, and handleFetched registers a new one after
        // each fetch.
        final NativeAdItemFactory factory = NativeAdItemFactory.create(nativeAd);
        getBindersRegistry().register(BannersAdapter.ListBannerHolder.class, factory);
    }

    private static String getAssetValue(FlurryAdNative nativeAd, String assetName) {
        // Null-safe on both the ad and the asset, so debug output and binding work before any ad
        // exists.
        if (nativeAd == null) {
            return null;
        }
        FlurryAdNativeAsset nativeAdAsset = nativeAd.getAsset(assetName);
        return nativeAdAsset != null ? nativeAdAsset.getValue() : null;
    }

    /**
     * Callers must have a holder. Old ad views are cleared before the container is rebound and the
     * loading state shown.
     */
    private void showPlaceholder() {
        clearAdViews(getHolder());
        bindContainer(getHolder().container, getHolder());
        getHolder().showLoading();
    }

    private String getPlacementId() {
        String adProviderId = getBanner().getCurrentProvider().getPlacementId();
        // A null or empty placement id from the current provider falls back to a fixed ad space
        // name.
        if (TextUtils.isEmpty(adProviderId)) {
            return "FLURRY_AD_SPACE_NAME";
        }
        return adProviderId;
    }

    private void onAdLoaded() {
        if (getHolder() != null) {
            // A disabled binder shows the placeholder instead of the ad even though one is loaded.
            if (isEnabled()) {
                logger.d("onLoadComplete");
                bindContainer(getHolder().container, getHolder());
                getHolder().showContent();
                onContentShown();
                // Button and content view are enabled only when isEnabled() allows it.
                getHolder().ctaButton.setEnabled(isEnabled());
                getHolder().contentView.setEnabled(isEnabled());
            } else {
                showPlaceholder();
            }
        }
        // The success event goes to analytics whether or not a holder is attached.
        MailAppDependencies.analytics(getContext())
                .adFluReceiveEventOk(
                        getBannerIndex(),
                        getMediationPosition()
                );
    }

    private void unregisterReadyCallback() {
        NetworkStateWatcher.get(getContext()).unregister(readyCallback);
    }

    private void logErrorEvent(FlurryAdErrorType adError) {
        MailAppDependencies.analytics(getContext()).adFluReceiveEventError
                (adError.toString(), getBannerIndex(), getMediationPosition());
    }

    private boolean isNetworkAvailable() {
        return NetworkStateWatcher.get(getContext()).isConnected();
    }

    /**
     * The tracking view is removed and the connectivity callback dropped before the base class
     * clears the holder, so a later reconnect fetches nothing for this holder.
     */
    @Override
    protected void clearHolder() {
        logger.d("destroy mNativeAd");
        if (nativeAd != null) {
            nativeAd.removeTrackingView();
        }
        unregisterReadyCallback();
        super.clearHolder();
    }

    @Override
    protected boolean hasAd() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    protected void requestAd() {
        // No-op while a ready ad exists or the device is offline, so an offline retry neither
        // fetches nor sends the request event.
        if (hasAd() || !isNetworkAvailable()) {
            return;
        }
        nativeAd = createNativeAd();
        nativeAd.fetchAd();
        MailAppDependencies.analytics(getContext())
                .adFluRequestEvent(
                        getBannerIndex(),
                        getMediationPosition()
                );
    }

    @Override
    protected void notifyError(String message) {
        // The connectivity callback is dropped only while a holder exists; the error then goes to
        // the base class.
        if (getHolder() != null) {
            unregisterReadyCallback();
        }
        super.notifyError(message);
    }

    protected boolean canRequestAd() {
        // Needs both no ready ad and no recorded error; lastError is private and only ever set, so
        // after the first error this stays false.
        return !hasAd() && lastError == null;
    }

    /**
     * This and the other SDK callbacks apart from handleError and handleFetched only write a debug
     * log line.
     */
    public void handleAppExit(FlurryAdNative flurryAdNative) {
        logger.d("onAppExit");
    }

    public void handleClicked(FlurryAdNative flurryAdNative) {
        logger.d("onClicked");
    }

    public void handleCloseFullscreen(FlurryAdNative flurryAdNative) {
        logger.d("onCloseFullscreen");
    }

    public void handleCollapsed(FlurryAdNative flurryAdNative) {
        logger.d("onCollapsed");
    }

    /**
     * The error is sent to analytics and recorded before retrying. errorCode goes only to the
     * log.
     */
    public void handleError(FlurryAdNative nativeAd, FlurryAdErrorType type, int errorCode) {
        logger.d("onError type : " + type + " errorCode = " + errorCode);
        logErrorEvent(type);
        lastError = type;
        retryFetch();
    }

    public void handleExpanded(FlurryAdNative flurryAdNative) {
        logger.d("onExpanded");
    }

    public void handleFetched(FlurryAdNative nativeAd) {
        logger.d("onFetched");
        // Readiness is checked on the field before the argument is stored, so the ad this binder
        // created last decides whether the fetch is used.
        if (!hasAd()) {
            return;
        }
        this.nativeAd = nativeAd;
        // Styler, avatar binder and item factory are registered before onAdLoaded binds the
        // container.
        bindNativeAd();
        bindAdapterItem();
        onAdLoaded();
    }

    public void handleImpressionLogged(FlurryAdNative flurryAdNative) {
        logger.d("onImpressionLogged");
    }

    public void handleShowFullscreen(FlurryAdNative flurryAdNative) {
        logger.d("onShowFullscreen");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        if (hasAd()) {
            onAdLoaded();
            return;
        }
        if (canRequestAd() && isEnabled()) {
            if (isNetworkAvailable()) {
                rebindBanner();
            } else {
                NetworkStateWatcher.get(getContext()).register(readyCallback);
            }
            return;
        }
        showPlaceholder();
        notifyError("loading");
    }

    @Override
    void onAttached() {
        if (isNetworkAvailable() && canRequestAd()) {
            // Loads only when online, with no ready ad and no recorded error; otherwise attaching
            // does nothing.
            loadAd();
        }
    }

    @Override
    public String getDebugInfo() {
        // A missing ad or asset prints as null through string concatenation.
        return "mNativeAd{" +
                "headline=" + getAssetValue(nativeAd, "headline") +
                ", summary=" + getAssetValue(nativeAd, "summary") +
                ", source=" + getAssetValue(nativeAd, "source") +
                ", secHqBrandingLogo=" + getAssetValue(nativeAd, "secHqBrandingLogo") +
                ", secHqImage=" + getAssetValue(nativeAd, "secHqImage") +
                ", videoUrl=" + getAssetValue(nativeAd, "videoUrl") +
                ", callToAction=" + getAssetValue(nativeAd, "callToAction") +
                ", secHqImage=" + getAssetValue(nativeAd, "secHqImage") +
                ", secImage=" + getAssetValue(nativeAd, "secImage") +
                ", secOrigImg=" + getAssetValue(nativeAd, "secOrigImg") +
                ", secBrandingLogo=" + getAssetValue(nativeAd, "secBrandingLogo") +
                ", secHqBrandingLogo=" + getAssetValue(nativeAd, "secHqBrandingLogo") +
                ", downArrowImage=" + getAssetValue(nativeAd, "downArrowImage") +
                ", upArrowImage=" + getAssetValue(nativeAd, "upArrowImage") +
                '}';
    }

    // Holds the binder weakly so the Flurry SDK does not keep it alive.
    private static final class WeakNativeAdListener implements FlurryAdNativeListener {

        private final WeakReference<FlurryBannerBinder> binderRef;

        private WeakNativeAdListener(FlurryBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onAppExit(FlurryAdNative nativeAd) {
            // Once the binder has been collected, each SDK callback is dropped without effect.
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAppExit(nativeAd);
        }

        @Override
        public void onClicked(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleClicked(nativeAd);
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleCloseFullscreen(nativeAd);
        }

        @Override
        public void onCollapsed(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleCollapsed(nativeAd);
        }

        @Override
        public void onError(FlurryAdNative nativeAd, FlurryAdErrorType type, int errorCode) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleError(nativeAd, type, errorCode);
        }

        @Override
        public void onExpanded(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleExpanded(nativeAd);
        }

        @Override
        public void onFetched(FlurryAdNative nativeAd) {
            // A fetch arriving after the binder is gone is ignored, so nothing is bound.
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleFetched(nativeAd);
        }

        @Override
        public void onImpressionLogged(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleImpressionLogged(nativeAd);
        }

        @Override
        public void onShowFullscreen(FlurryAdNative nativeAd) {
            final FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleShowFullscreen(nativeAd);
        }
    }
}
