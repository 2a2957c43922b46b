/*
 * Shows a native ad loaded through the Facebook Audience Network SDK in a list banner slot. The ad
 * lives in a NativeAdWrapper made by the injected factory, and SDK callbacks reach this binder
 * through FacebookAdListener. onAttached starts loading when no ad is present. On success,
 * handleAdLoaded registers stylists and content providers, shows the ad, tells the listener and
 * logs analytics. On failure, onAdError keeps the first error, asks the ads manager to load again
 * and reports the failure; bindViews replays whichever state applies when a holder is bound.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.nativeads.NativeAdWrapper;
import ru.pelraro.ui.fragments.adapter.nativeads.AdWrapperFactory;
import ru.pelraro.network.NetworkManager;
import ru.pelraro.util.analytics.DistributorResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FacebookBannerBinder")
public class FacebookBannerBinder extends BaseBannerBinder<BannersAdapter.ListBannerHolder> {

    private final static Log log = Log.getLog(FacebookBannerBinder.class);
    private final NetworkManager networkStatus;
    private final NativeAdWrapper nativeAd;
    private final FacebookAdListener adListener;
    /**
     * Holds the first load error only. Once set it is never cleared; it switches the label back to
     * the default and is replayed by bindViews.
     */
    private AdError error;

    public FacebookBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type locationType, AdBannerListener listener, AdWrapperFactory nativeAdWrapperFactory) {
        super(context, banner, locationType, listener);
        this.networkStatus = Locator.from(context).locate(NetworkManager.class);
        adListener = new FacebookAdListener(this);
        // The wrapper gets the fallback placement id, not the override that
        // getPlacementIdOrDefault checks first.
        this.nativeAd = nativeAdWrapperFactory.create(context, banner, getPlacementId());
    }

    private void registerViews() {
        nativeAd.registerStylists(getBindingHelper(), getItemBackgroundRes(), getButtonBackgroundRes());
    }

    private void showAd() {
        // Nothing is shown after a timeout, even if the ad arrives later; showing the ad cancels
        // the pending timeout.
        if (getHolder() != null && !isTimedOut()) {
            attachToGroup(getHolder().container, getHolder());
            getHolder().showContent();
            cancelTimeout();
            log.d("Subject : " + nativeAd.getAdHeadline());
            log.d("Snippet : " + nativeAd.getAdBodyText());
            getHolder().actionView.setEnabled(isEnabled());
            getHolder().clickableView.setEnabled(isEnabled());
            log.d("mNativeAd.getAdChoicesLinkUrl() = " + nativeAd.getAdChoicesLinkUrl());
            reportBadAd(getHolder(), "Facebook", buildTrackingParams(), getPlacementId());
        }
    }

    private void attachMedia() {
        nativeAd.registerContentProviders(getBindersRegistry());
    }

    private static String getFallbackPlacementId(Context context, AdsProvider provider) {
        String placementId;
        // An empty provider id counts as missing, the same as a null provider, and falls through
        // to the distributor default.
        if (provider != null && !TextUtils.isEmpty(placementId = provider.getPlacementId())) {
            return placementId;
        }
        return DistributorResolver.resolve(context).getDefaultPlacementId(context);
    }

    /**
     * Collects a field name for each ad field passed to addIfNull and joins them with commas. When
     * the icon object itself is absent, adIcon is added directly, so its URL is never read.
     */
    private String buildTrackingParams() {
        List<String> parameters = new ArrayList<>();
        addIfNull(parameters, nativeAd.getAdHeadline(), "title");
        addIfNull(parameters, nativeAd.getAdBodyText(), "body");
        addIfNull(parameters, nativeAd.getAdCallToAction(), "btnTitle");
        if (nativeAd.getAdIcon() == null) {
            parameters.add("adIcon");
        } else {
            addIfNull(parameters, nativeAd.getAdIcon().getUrl(), "iconUrl");
        }
        addIfNull(parameters, nativeAd.getAdChoicesLinkUrl(), "choicesLinkUrl");
        return TextUtils.join(",", parameters);
    }

    public static String getPlacementIdOrDefault(Context context, AdsProvider provider) {
        // A non-empty override from DistributorResolver takes precedence over both the provider id
        // and the distributor default.
        String placementSettings = DistributorResolver.getPlacementOverride();
        return TextUtils.isEmpty(placementSettings) ? getFallbackPlacementId(context, provider) : placementSettings;
    }

    private boolean hasError() {
        return error != null;
    }

    private boolean isAdNotReady() {
        // Checks only the wrapper's hasAd, whereas hasAd below also requires the ad to report
        // itself loaded.
        return !this.nativeAd.hasAd();
    }

    private void handleAdClicked() {
        log.d("onAdClicked");
        getHolder().onBannerClick();
    }

    private void reportAdFailure() {
        // Asks the ads manager to load again for this banner's location and banner id. The cast
        // requires the application context to be a MailApplication.
        MailApplication application = (MailApplication) getContext().getApplicationContext();
        application.getDataManager()
                .getAdsManager()
                .forLocation(getLocationType())
                .forBanner(getBanner().getBannersContent().getId())
                .load();
    }

    @Keep
    private String getPlacementId() {
        return getFallbackPlacementId(getContext(), getProvider());
    }

    @Override
    protected void clearHolder() {
        nativeAd.unregisterView();
        super.clearHolder();
    }

    @Override
    protected boolean hasAd() {
        // True only when the wrapper holds an ad and reports it loaded; the base class uses this
        // for the item background and for trackability.
        return nativeAd.hasAd() && hasLoadedAd();
    }

    @Override
    protected void requestAd() {
        // loadAd in the base class guards this call, so each binder makes one request at most.
        nativeAd.loadAd(adListener);
        MailAppDependencies.analytics(getContext())
                .adFbRequestEvent(getBannerIndex(), getMediationPosition());
    }

    boolean hasLoadedAd() {
        return nativeAd.isAdLoaded();
    }

    public void handleAdLoaded() {
        log.d("onAdLoaded");
        registerViews();
        attachMedia();
        showAd();
        notifyAdLoaded();
        MailAppDependencies.analytics(getContext())
                .adFbReceiveOk(getBannerIndex(), getMediationPosition());
    }

    public void onAdError(AdError adError) {
        MailAppDependencies.analytics(getContext())
                .adFbReceiveError(adError.getErrorMessage(), getBannerIndex(), getMediationPosition());
        // Only the first error is stored and triggers a reload; analytics and notifyError run on
        // every call, including replays from bindViews.
        if (error == null) {
            log.d("onError" + (adError == null ? "" : (", errorCode = " + adError.getErrorCode())));
            error = adError;
            reportAdFailure();
            log.d("Ad error value: " + nativeAd.describe());
        }
        log.d("getPlacementId: " + getPlacementId());
        notifyError(adError != null ? "loading" + adError.getErrorMessage() : "loading");
    }

    @Override
    protected int getLabelRes() {
        return hasError() ? super.getLabelRes() : R.string.fb_ad_choice;
    }

    @Override
    protected boolean isTitleVisible() {
        ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        // The title is hidden only when ads are blocked by configuration and the network is down.
        return !repository.getConfiguration().isAdsBlocked() || networkStatus.isConnected();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Three cases are checked in order: no ad in the wrapper asks for a rebind, a loaded ad
        // that has not timed out is shown, and a stored error is reported again. An ad that is
        // present but not loaded, with no error, changes nothing.
        if (isAdNotReady()) {
            rebindBanner();
        } else if (hasLoadedAd() && !isTimedOut()) {
            showAd();
        } else if (hasError()) {
            onAdError(error);
        }
    }

    @Override
    void onAttached() {
        // Loading is skipped when the wrapper already holds an ad.
        if (!nativeAd.hasAd()) {
            loadAd();
        }
    }

    @Override
    protected String getDebugInfo() {
        return new StringBuilder()
                .append("placementId: ")
                .append(getPlacementId())
                .append("\n")
                .append("title: ")
                .append(nativeAd.getAdHeadline())
                .append("\n")
                .append("body: ")
                .append(nativeAd.getAdBodyText())
                .append("\n")
                .append("btnTitle: ")
                .append(nativeAd.getAdCallToAction())
                .append("\n")
                .append("iconUrl: ")
                .append(nativeAd.getAdIcon() == null ? null : nativeAd.getAdIcon().getUrl())
                .append("\n")
                .append("choicesLinkUrl: ")
                .append(nativeAd.getAdChoicesLinkUrl())
                .append("\n")
                .append("id: ")
                .append(nativeAd.getAdId())
                .append("\n")
                .append("socialContext: ")
                .append(nativeAd.getAdSocialContext())
                .toString();
    }

    public void onImpressionLogged() {

    }

    /**
     * Holds the binder weakly, so a binder no longer referenced elsewhere can be collected while
     * the SDK keeps this listener; callbacks then do nothing.
     */
    private static class FacebookAdListener implements NativeAdListener {

        private final WeakReference<FacebookBannerBinder> binderRef;

        private FacebookAdListener(FacebookBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdClicked();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdError(error);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onImpressionLogged();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }
    }
}
