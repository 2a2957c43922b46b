/*
 * Loads a Google Mobile Ads unified native ad for a list banner slot and binds it to the holder.
 * requestAdWithTargeting builds an AdLoader with muted video, image URLs, an optional correlator
 * and a request carrying targeting and the content URL. The loaded ad arrives through
 * UnifiedAdListener, is wrapped, gets its stylers and holder binders registered, and the listener
 * is told. Failures arrive through GoogleAdListener, which sets a flag that stops further
 * requests, asks the ads manager to load again and reports an error. hasAd just tests whether
 * nativeAd is set, and bindViews chooses between showing the ad, asking for a rebind and reporting
 * an error.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.ContentDataProvider;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ads.NativeAdWrapper;
import ru.pelraro.ui.fragments.adapter.ads.UnifiedNativeAdWrapper;
import ru.pelraro.ui.fragments.adapter.adstheme.AdBodyBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.AvatarBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler;
import ru.pelraro.ui.fragments.adapter.adstheme.LabelBinder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBannerBinder extends BaseBannerBinder<BannersAdapter.ListBannerHolder> {

    private final static Log LOGGER = Log.getLog(GoogleBannerBinder.class);

    private final GoogleAdListener adListener;
    private final ContentDataProvider dataProvider;
    private final UnifiedAdListener adLoadedListener;
    /**
     * Null until onUnifiedAdLoaded; hasAd and every binding step depend on it being set.
     */
    private NativeAdWrapper nativeAd;

    protected GoogleBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type locationType, AdBannerListener listener) {
        super(context, banner, locationType, listener);
        this.adListener = new GoogleAdListener(this);
        this.adLoadedListener = new UnifiedAdListener(this);
        this.dataProvider = new ContentDataProvider(context);
    }

    private void registerViewFactories() {
        // The icon's string form serves as the avatar URL, and is null when there is no icon.
        String avatarUrl = (nativeAd.getIcon() != null) ? nativeAd.getIcon().toString() : null;
        // Once the banner has timed out, the list styler hides its content with INVISIBLE, which
        // keeps the space it takes.
        int visibility = (isTimedOut()) ? View.INVISIBLE : View.VISIBLE;

        BindingHelper bindingHelper = getBindingHelper();

        BannerStyler listBannerStyler = BannerStyler.create(getBanner(), getContext());
        listBannerStyler.withSlot(getItemBackgroundRes());
        listBannerStyler.withButtonBackgroundRes(getButtonBackgroundRes());
        listBannerStyler.withVisibility(visibility);
        bindingHelper.register(BannersAdapter.ListBannerHolder.class, listBannerStyler);

        LabelBinder labelBannerStyler = LabelBinder.create(getBanner(), getContext());
        // The label styler always gets GONE for this banner type.
        labelBannerStyler.withVisibility(View.GONE);
        bindingHelper.register(BannersAdapter.LabelBannerHolder.class, labelBannerStyler);
        AvatarBinder imageBannerStyler = AvatarBinder.create(getBanner());
        imageBannerStyler.setImageUrl(avatarUrl);
        bindingHelper.register(BannersAdapter.AvatarBannerHolder.class, imageBannerStyler);
        bindingHelper.register(BannersAdapter.AdBodyBannerHolder.class,
                AdBodyBinder.create(getBanner(), getContext()));
    }

    private void registerHolderFactories() {
        BannerBindersRegistry registry = getBindersRegistry();
        // Each holder class is mapped to a binder built from the current nativeAd, so this must
        // run after nativeAd is set, as onUnifiedAdLoaded does.
        registry.registerBinder(BannersAdapter.ListBannerHolder.class, ListBinderFactory.create(nativeAd));
        registry.registerBinder(BannersAdapter.AvatarBannerHolder.class, new AvatarBannerBinder());
        GoogleBigBannerBinder bigBannerBinder = GoogleBigBannerBinder.create(nativeAd);
        bigBannerBinder.withAvatarDownloader(getBanner());
        registry.registerBinder(BannersAdapter.GoogleBigBannerHolder.class, bigBannerBinder);
    }

    private AdListener getAdListener(int position, int count) {
        // Reuses the single GoogleAdListener and overwrites its stored banner index and mediation
        // position, which later go into load analytics.
        return adListener.withPosition(
                position, count);
    }

    private MailContentManager getDataManager() {
        return CommonDataManager.from(getContext());
    }

    private int getBottomMarginDelta() {
        // No ad means no extra margin; applyMargins multiplies this per-line delta by the snippet
        // line count.
        return (!hasAd()) ? 0 : resolveBottomMarginDelta(getContext());
    }

    protected static int resolveBottomMarginDelta(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.google_banner_margin_bottom_delta);
    }

    private int getTopMarginDelta() {
        return !hasAd() ? 0 : resolveTopMarginDelta(getContext());
    }

    protected static int resolveTopMarginDelta(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.google_banner_margin_top_delta);
    }

    private String buildTrackingParams() {
        List<String> parameters = new ArrayList<>();
        addIfNull(parameters, nativeAd.getSubject(), "title");
        addIfNull(parameters, nativeAd.getSnippet(), "snippet");
        addIfNull(parameters, nativeAd.getCallToAction(), "btnTitle");
        addIfNull(parameters, nativeAd.getIcon(), "icon");
        return TextUtils.join(",", parameters);
    }

    private void requestAdWithTargeting(Map<String, List<String>> targetingMap) {
        VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(true)
            .setVideoOptions(videoOptions)
            .build();

        LOGGER.d("loadAdInternal");
        // The ad unit id comes from getPlacementId and falls back to its built-in default.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getPlacementId(getProvider()));
        builder.forUnifiedNativeAd(adLoadedListener)
            .withNativeAdOptions(adOptions)
            .withAdListener(getAdListener(getBannerIndex(), getMediationPosition()));
        // A correlator is attached only when CorrelatorProvider returns one for this provider.
        Correlator correlator = CorrelatorProvider.getCorrelator(getProvider());
        if (correlator != null) {
            builder.withCorrelator(correlator);
            LOGGER.d("Correlator on ad view is " + correlator.toString());
        }
        AdRequestHelper.Builder requestBuilder = AdRequestHelper
            .builder();
        requestBuilder.addTargeting(targetingMap);
        requestBuilder.setContentUrl(dataProvider.getContentUrl());
        PublisherAdRequest adRequest = requestBuilder
            .build()
            .create();

        builder.build().loadAd(adRequest);
        // The request analytics event is sent right after the load call, not when the load
        // completes.
        MailAppDependencies.analytics(getContext())
            .adGooRequest(getBannerIndex(), getMediationPosition());
    }

    private void bindAdContent(NativeAdWrapper adWrapper) {
        LOGGER.d("Subject : " + adWrapper.getSubject());
        LOGGER.d("Snippet : " + adWrapper.getSnippet());
        if (adWrapper.getImages() != null) {
            LOGGER.d("images url : " + Arrays.toString(adWrapper.getImages().toArray()));
        }
        if (adWrapper.getIcon() != null) {
            LOGGER.d("icon url : " + adWrapper.getIcon());
        }
        // reportBadAd receives the comma-joined field names from buildTrackingParams together with
        // the placement id.
        reportBadAd(getHolder(), "Google", buildTrackingParams(), getPlacementId(getProvider()));
    }

    private void handleAdClicked() {
        getHolder().onBannerClick();
    }

    private void refreshAdView() {
        if (getHolder() == null) {
            return;
        }
        // A timed-out banner has its ad views cleared and shows the loading state, even when an ad
        // exists; otherwise the content is shown and the timeout cancelled.
        if (isTimedOut()) {
            clearAdViews(getHolder());
            attachToGroup(getHolder().container, getHolder());
            getHolder().showLoading();
        } else {
            getHolder().showContent();
            cancelTimeout();
            // The holder's own click listener is removed; clicks reach onBannerClick through
            // GoogleAdListener.onAdOpened instead.
            getHolder().clickableView.setOnClickListener(null);
            nativeAd.showContainer(getHolder());
            getHolder().actionView.setEnabled(isEnabled());
            getHolder().clickableView.setEnabled(isEnabled());
            bindAd();
        }
    }

    @Keep
    public static String getPlacementId(AdsProvider provider) {
        // A null provider and an empty provider id both use the same fixed default id.
        if (provider == null) {
            return "/6499/example/native";
        } else {
            String gooId = provider.getPlacementId();
            return TextUtils.isEmpty(gooId) ? "/6499/example/native" : gooId;
        }
    }

    private <T extends BannersAdapter.ListBannerHolder> void applyMargins(T holder) {
        // Big Google banners keep their margins. Other types add each delta once per snippet line;
        // for example, a 4 px delta with 2 lines adds 8 px to the top view's top margin.
        if (getBanner().getCurrentProvider().getType() != AdsProvider.Type.GOOGLE_BIG) {
            int topMarginDelta = getTopMarginDelta() * holder.getSnippetLines();
            int bottomMarginDelta = getBottomMarginDelta() * holder.getSnippetLines();

            ViewGroup.MarginLayoutParams topLayoutParams =
                    new ViewGroup.MarginLayoutParams(holder.topView.getLayoutParams());
            topLayoutParams.topMargin += topMarginDelta;
            holder.topView.setLayoutParams(topLayoutParams);

            ViewGroup.MarginLayoutParams snippetLayoutParams =
                    new ViewGroup.MarginLayoutParams(holder.snippetView.getLayoutParams());
            snippetLayoutParams.bottomMargin += bottomMarginDelta;
            holder.snippetView.setLayoutParams(snippetLayoutParams);
            holder.snippetView.setLines(holder.getMarginFactor());
        }
    }

    @Override
    protected void clearHolder() {
        // Ad views are cleared from the holder before the base class releases it.
        clearAdViews(getHolder());
        super.clearHolder();
    }

    @Override
    protected boolean hasAd() {
        return nativeAd != null;
    }

    @Override
    protected void requestAd() {
        requestAdWithTargeting(Collections.emptyMap());
    }

    protected boolean canRequestAd() {
        // False once an ad exists or the last load failed; the failed flag is reset only by a
        // later successful onAdLoaded.
        return !hasAd() && !adListener.failed;
    }

    public void onUnifiedAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
        LOGGER.d("onUnifiedNativeAdLoaded");
        // Each loaded ad replaces the wrapper and re-registers stylers and binders built for it.
        nativeAd = new UnifiedNativeAdWrapper(unifiedNativeAd);
        registerViewFactories();
        registerHolderFactories();
        notifyAdLoaded();
    }

    protected void bindAd() {
        BannersAdapter.ListBannerHolder holder = getHolder();
        // Expects nativeAd to be set. Attaches the ad container for this holder, then logs and
        // reports the content, then applies the margins.
        attachToGroup(nativeAd.getContainer(holder), holder);
        bindAdContent(nativeAd);
        applyMargins(holder);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The loading state is shown first; refreshAdView switches to content unless the banner
        // has timed out.
        getHolder().showLoading();
        if (hasAd()) {
            refreshAdView();
        } else if (canRequestAd() && !isTimedOut()) {
            rebindBanner();
        } else {
            // A failed or timed-out banner without an ad reports a loading error instead of asking
            // for a rebind.
            notifyError("loading");
        }
    }

    @Override
    void onAttached() {
        // Starts loading only when no ad exists and no load has failed; loadAd still allows just
        // one request per binder.
        if (canRequestAd() && !hasAd()) {
            loadAd();
        }
    }

    @Override
    protected String getDebugInfo() {
        return "placementId: " + getPlacementId(getProvider()) + "\n" + nativeAd.describe();
    }

    /**
     * Holds the binder weakly, so the SDK's hold on this listener does not keep the binder alive;
     * an ad arriving for a collected binder is dropped.
     */
    private static final class UnifiedAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        private final WeakReference<GoogleBannerBinder> binderRef;

        private UnifiedAdListener(GoogleBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onUnifiedAdLoaded(unifiedNativeAd);
        }
    }

    private static class GoogleAdListener extends AdListener {

        private final WeakReference<GoogleBannerBinder> binderRef;
        /**
         * Set on any load failure and cleared on success; canRequestAd reads it.
         */
        private boolean failed;
        private int position;
        private int count;

        private GoogleAdListener(GoogleBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        public int getPosition() {
            return position;
        }

        public int getCount() {
            return count;
        }

        public GoogleAdListener withPosition(int position, int count) {
            this.position = position;
            this.count = count;
            return this;
        }

        Context getContext() {
            BannerPresenter binder = binderRef.get();
            return binder == null ? null: binder.getContext();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LOGGER.d("onAdFailedToLoad errorCode = " + errorCode);
            this.failed = true;
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            // Asks the ads manager to load again for this location and banner id, then fails the
            // banner; the error analytics use the stored index and position.
            binder.getDataManager().getAdsManager().forLocation(binder.getLocationType()).forBanner(binder.getBanner().getBannersContent().getId()).load();
            binder.notifyError("loading");
            MailAppDependencies.analytics(getContext())
                    .adGooReceiveError(errorCode, getPosition(), getCount());
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            this.failed = false;
            MailAppDependencies.analytics(getContext())
                    .adGooReceiveOk(getPosition(), getCount());
        }

        @Override
        public void onAdOpened() {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdClicked();
        }
    }
}
