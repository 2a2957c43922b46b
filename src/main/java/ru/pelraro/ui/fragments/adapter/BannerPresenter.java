/*
 * Base presenter that links one advertising banner to whichever list holder currently shows it.
 * bind stores the holder, puts the banner on it, lets the subclass fill its views, then runs the
 * shared binding helper and the binder registry in that order. Resources, visibility, tracking and
 * lifecycle hooks come with defaults that subclasses may replace; the lifecycle hooks do nothing
 * by default. The enabled flag is only stored here for other code to read.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;

public abstract class BannerPresenter<T extends BannersAdapter.BannerHolder> {
    private final Context context;
    private final AdvertisingBanner banner;
    private AdLocation.Type locationType;
    /**
     * The holder from the latest bind, or null after clearHolder.
     */
    private T currentHolder;
    private boolean enabled = true;
    private BindingHelper bindingHelper = new BindingHelper();
    private BannerBindersRegistry bindersRegistry = new BannerBindersRegistry();

    protected abstract void bindViews();

    protected BannerPresenter(Context context, AdvertisingBanner banner, AdLocation.Type locationType) {
        this.context = context;
        this.banner = banner;
        this.locationType = locationType;
    }

    protected void clearHolder() {
        currentHolder = null;
    }

    /**
     * Removes every asset view from the native ad view so it no longer refers to them; holders
     * without a native ad view are skipped.
     */
    protected void clearAdViews(BannersAdapter.ListBannerHolder holder) {
        if (holder.nativeAdView != null) {
            holder.nativeAdView.setImageView(null);
            holder.nativeAdView.setHeadlineView(null);
            holder.nativeAdView.setBodyView(null);
            holder.nativeAdView.setCallToActionView(null);
            holder.nativeAdView.setIconView(null);
            holder.nativeAdView.setStoreView(null);
            holder.nativeAdView.setStarRatingView(null);
        }
    }

    public boolean shouldShow() {
        return true;
    }

    <D> void addIfNull(List<String> result, D data, String message) {
        if (data == null) {
            result.add(message);
        }
    }

    public void bind(T holder) {
        // The previous holder is cleared first, so a subclass's clearHolder override runs before
        // the presenter moves to a new holder.
        if (currentHolder != null) {
            clearHolder();
        }
        // bindViews takes no arguments, so the holder and its banner must be set before it runs
        // for the subclass to reach them.
        this.currentHolder = holder;
        holder.banner = banner;
        bindViews();
        bindingHelper.bind(holder);
        bindersRegistry.bind(holder);
    }

    public void onRecycled() {
    }

    /** Loads the banner's ad again; a presenter without a network of its own has nothing to load. */
    public void refresh() {
    }

    public void onHolderRecycled(T holder) {
        //default impl
    }

    protected final void attachToGroup(ViewGroup parent, BannersAdapter.ListBannerHolder holder) {
        // Move the root view into the given group when another parent holds it
        ViewGroup parentView = (ViewGroup) holder.rootView.getParent();
        // A root view with no parent, or already in parent, is left as it is.
        if (parentView != null && parentView != parent) {
            parentView.removeView(holder.rootView);
            parent.addView(holder.rootView);
        }
    }

    void onAttached() {
        //Default implementation
    }

    void reportBadAd(BannersAdapter.ListBannerHolder holder, String id, String type, String code) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty type sends nothing to
        // analytics.
        if (!TextUtils.isEmpty(type)) {
            MailAppDependencies.analytics(getContext()).badAdView("34314", id, type, code);
        }
    }

    public AdvertisingBanner getBanner() {
        return banner;
    }

    /**
     * Scans the banners of this banner's content with equals and returns the first match's index,
     * such as 2 for the third entry. It returns -1 if none is equal.
     */
    public int getBannerIndex() {
        int index = 0;
        List<AdvertisingBanner> banners = banner.getBannersContent().getBanners();
        for (AdvertisingBanner currentBanner : banners) {
            if (currentBanner.equals(banner)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    protected BannerBindersRegistry getBindersRegistry() {
        return bindersRegistry;
    }

    public Context getContext() {
        return context;
    }

    public boolean isTrackable() {
        return true;
    }

    AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    public int getMediationPosition() {
        return banner.getCurrentMediationPosition();
    }

    public T getHolder() {
        return currentHolder;
    }

    public AdLocation.Type getLocationType() {
        return locationType;
    }

    protected BindingHelper getBindingHelper() {
        return bindingHelper;
    }

    protected int getLabelRes() {
        return R.string.advertising;
    }

    protected abstract String getDebugInfo();

    protected int getItemBackgroundRes() {
        return R.drawable.selectable_item_bg_border;
    }

    protected int getButtonBackgroundRes() {
        return R.drawable.banner_button_bg;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
