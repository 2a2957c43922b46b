/*
 * Drives one ad banner shown in a ListBannerHolder. requestAd first fetches an account name, then
 * starts loading the ad with that name as targeting. The SDK answers through WeakAdListener, which
 * calls handleAdLoaded or handleAdError; these set the adLoaded or requestFailed flag and send
 * analytics. bindViews then chooses between rebinding, a first bind, an error state or a loading
 * state, based on those flags and on ad.isLoading(). Once an ad is loaded or bound, stylers and
 * binders that depend on this presenter's shared ad are registered into the base class's helper
 * and registry.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.AdBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter.AdBodyBannerHolder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter.LabelBannerHolder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter.ListBannerHolder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter.MyTargetBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.adstheme.AdBodyBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;
import ru.pelraro.ui.fragments.adapter.banners.AccountNameLoader;
import ru.pelraro.ui.fragments.adapter.banners.AdBannerProvider;
import ru.pelraro.ui.fragments.adapter.banners.BaseBannerHolder;
import ru.pelraro.ui.fragments.adapter.banners.IconBannerHolder;

public class AdBannerPresenter extends BaseBannerBinder<ListBannerHolder> {

    /**
     * Created once in the constructor, so every loadAd call reuses the same weak callback object.
     */
    private final WeakAdListener adListener;

    /**
     * Obtained once from the provider. Every binder registered by registerItemTypes renders and
     * registers views against this one instance.
     */
    private final AdBanner ad;

    /**
     * Set only by handleAdLoaded and never cleared here. hasAd reports its value.
     */
    private boolean adLoaded;

    /**
     * Set by handleAdError. bindViews looks at it only after its ready and loaded branches have
     * been passed over.
     */
    private boolean requestFailed;
    /**
     * Supplies the name that requestAd sets as buyer uid targeting before each load.
     */
    private final AccountNameLoader buyerUidSource;

    protected AdBannerPresenter(Context context, AdvertisingBanner container, AdLocation.Type banner, AdBannerListener listener, AdBannerProvider adBannerProvider, AccountNameLoader buyerUidSource) {
        super(context, container, banner, listener);
        this.buyerUidSource = buyerUidSource;
        adListener = new WeakAdListener(this);
        ad = adBannerProvider.getAdBanner();
    }

    /**
     * Registers one styler per holder class. The list holder gets a BannerStyler configured with
     * the item slot and button background resources. The label and ad body holders get binders
     * built from the same banner and context.
     */
    private void setupViewTypes() {
        BindingHelper helper = getBindingHelper();
        BannerStyler styler = BannerStyler.create(getBanner(), getContext());
        styler.withSlot(getItemBackgroundRes());
        styler.withButtonBackgroundRes(getButtonBackgroundRes());
        helper.registerStyler(ListBannerHolder.class, styler);
        helper.registerStyler(LabelBannerHolder.class, ru.pelraro.ui.fragments.adapter.adstheme.LabelBinder.create(getBanner(), getContext()));
        helper.registerStyler(AdBodyBannerHolder.class, AdBodyBinder.create(getBanner(), getContext()));
    }

    /**
     * Runs only when a holder exists. It binds the container and holder, enables the action button
     * and ad view according to isEnabled, reports the ad's field set, shows the content, and only
     * then registers stylers and binders.
     */
    private void bindView() {
        if (getHolder() != null) {
            bindContainer(getHolder().container, getHolder());
            bindHolder(getHolder());
            getHolder().actionButton.setEnabled(isEnabled());
            getHolder().adView.setEnabled(isEnabled());
            // Passes the provider type's enum name, the comma-joined tracking field list and the
            // placement id.
            reportBadAd(getHolder(), getProvider().getType().name(), getTrackingFields(), getPlacementId());
            getHolder().showContent();
            setupViewTypes();
            registerItemTypes();
        }
    }

    /**
     * Registers binders for four holder classes. Three of them share the single ad instance, and
     * the label binder gets its label resource from this presenter.
     */
    private void registerItemTypes() {
        BannerBindersRegistry registry = getBindersRegistry();
        registry.registerBinder(BaseBannerHolder.class, new AdViewBinder<BaseBannerHolder>(ad));
        registry.registerBinder(IconBannerHolder.class, new ExtendedAdViewBinder(ad));
        LabelBinder labelBinder = LabelBinder.create();
        labelBinder.setLabelConfig(getLabelRes());
        registry.registerBinder(LabelBannerHolder.class, labelBinder);
        registry.registerBinder(MyTargetBigBannerHolder.class, BigBannerBinder.create(ad));
    }

    private void handleAdClick() {
    }

    /**
     * Each of title, description, CTA title and icon URL is passed to addIfNull as null when it is
     * an empty string, together with its field name. The collected entries are then joined with
     * commas.
     */
    private String getTrackingFields() {
        ArrayList<String> fields = new ArrayList<>();
        addIfNull(fields, ad.getTitle().equals("") ? null : ad.getTitle(), "title");
        addIfNull(fields, ad.getDescription().equals("") ? null : ad.getDescription(), "snippet");
        addIfNull(fields, ad.getCtaTitle().equals("") ? null : ad.getCtaTitle(), "btnTitle");
        addIfNull(fields, ad.getIconUrl().equals("") ? null : ad.getIconUrl(), "icon");
        return TextUtils.join(",", fields);
    }

    private boolean isRequestFailed() {
        return requestFailed;
    }

    private boolean isAdReady() {
        return !ad.isLoading();
    }

    /**
     * Marks the request as failed before notifying the error, so later bindViews calls can still
     * take the error branch. The message is forwarded to analytics with the banner index and
     * mediation position.
     */
    private void handleAdError(String errorMessage) {
        requestFailed = true;
        notifyError("loading");
        MailAppDependencies.analytics(getContext()).adMTRequestError(errorMessage, getBannerIndex(), getMediationPosition());
    }

    /**
     * Records the load, then registers stylers and binders, shows the content and reports success.
     * The last three steps are skipped when no holder is attached.
     */
    private void handleAdLoaded() {
        adLoaded = true;
        // adLoaded is already true at this point, so a later bindViews can still bind the ad once
        // a holder appears.
        if (getHolder() == null) {
            return;
        }
        setupViewTypes();
        registerItemTypes();
        onContentShown();
        MailAppDependencies.analytics(getContext()).adMTRequestOk(getBannerIndex(), getMediationPosition());
    }

    /**
     * Builds newline-separated debug text from the placement id and the ad's title, body, button
     * title, icon URL, image URL and rating.
     */
    private String describeAd(AdBanner ad) {
        return "placementId: " + getPlacementId() + "\n"
                + "title: " + ad.getTitle() + "\n"
                + "body: " + ad.getDescription() + "\n"
                + "btnTitle: " + ad.getCtaTitle() + "\n"
                + "iconUrl: " + ad.getIconUrl() + "\n"
                + "imageUrl: " + ad.getImageUrl() + "\n"
                + "rating: " + ad.getRating();
    }

    private String getPlacementId() {
        return getProvider().getPlacementId();
    }

    /**
     * Unregisters the ad's view before the base class drops its holder.
     */
    @Override
    protected void clearHolder() {
        ad.unregisterView();
        super.clearHolder();
    }

    @Override
    protected boolean hasAd() {
        return adLoaded;
    }

    /**
     * The targeting value and the load call both wait for the account name callback. The ad loads
     * with the application context, not the presenter's context.
     */
    @Override
    protected void requestAd() {
        buyerUidSource.loadAccountName(new AccountNameLoader.AccountNameCallback() {
            @Override
            public void onAccountName(String name) {
                ad.setTargeting("fb_buyeruid", name);
                // The placement id must be a decimal integer string. Otherwise Integer.parseInt
                // throws NumberFormatException inside the callback.
                ad.loadAd(Integer.parseInt(getPlacementId()), adListener, getContext().getApplicationContext());
            }
        });
        // Sent as soon as loadAccountName returns, which can be before the callback has issued the
        // actual load.
        MailAppDependencies.analytics(getContext()).adMTRequest(getBannerIndex(), getMediationPosition());
    }

    /**
     * Registers the holder's ad view with the ad again, but only when an ad has loaded and a
     * holder is present.
     */
    @Override
    public void onRecycled() {
        ListBannerHolder holder = getHolder();
        if (hasAd() && holder != null) {
            ad.registerView(holder.adView);
        }
    }

    /**
     * The checks run in a fixed order. If the ad is not loading, the banner is rebound. Otherwise,
     * a loaded but unbound ad gets its first bind. Otherwise, a failed request shows the error.
     * Otherwise, while nothing is loaded, the holder shows its loading state.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        if (isAdReady()) {
            rebindBanner();
        } else if (hasAd() && !isBound()) {
            bindView();
        } else if (isRequestFailed()) {
            notifyError("loading");
        } else if (!hasAd()) {
            getHolder().showLoading();
        }
    }

    /**
     * A load starts on attach only when ad.isLoading() is false.
     */
    @Override
    void onAttached() {
        if (isAdReady()) {
            loadAd();
        }
    }

    /**
     * Returns the describeAd text while ad.isLoading() is true and "ads_not_found" otherwise.
     */
    @Override
    protected String getDebugInfo() {
        return ad.isLoading() ? describeAd(ad) : "ads_not_found";
    }

    /**
     * Holds the presenter through a WeakReference, so pending SDK callbacks do not keep it
     * reachable. Once it has been collected, each callback returns without doing anything.
     */
    private static class WeakAdListener implements AdBanner.AdListener2 {

        private final WeakReference<AdBannerPresenter> presenterRef;

        public WeakAdListener(AdBannerPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onAdError(String errorMessage) {
            AdBannerPresenter bannerPresenter = presenterRef.get();
            if (bannerPresenter == null) {
                return;
            }
            bannerPresenter.handleAdError(errorMessage);
        }

        @Override
        public void onAdClicked() {
            AdBannerPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            presenter.handleAdClick();
        }

        @Override
        public void onAdLoaded() {
            AdBannerPresenter bannerPresenter = presenterRef.get();
            if (bannerPresenter == null) {
                return;
            }
            bannerPresenter.handleAdLoaded();
        }
    }
}
