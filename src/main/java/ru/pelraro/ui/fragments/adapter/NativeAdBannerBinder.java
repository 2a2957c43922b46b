/*
 * Presents a native ad in a list banner holder. On the first bind it registers stylers and click
 * binders for the list, avatar, label, ad body and provider-info holders. On every bind it enables
 * or disables the button and content view from isEnabled and reports missing ad fields. Install
 * and avatar clicks go through InstallClickListener, which prefers the provider's deep link over
 * its track link and reports a banner action. The link is then opened through the ads manager for
 * NATIVE banners, or in a custom tab for NATIVE_WEB ones. The activity is held weakly, and
 * getContext with a new-task flag is used when the activity is gone.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.AdLinkHandler;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.adstheme.AdBodyBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.AvatarBinder;
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener;

public class NativeAdBannerBinder extends BannerPresenter<BannersAdapter.ListBannerHolder> {

    /**
     * Guards the one-time registration; it is set only after both register steps finish, so an
     * exception in either one leaves it false and registration runs again on the next bind.
     */
    private boolean initialized = false;
    /**
     * Weak, so this binder does not keep the activity reachable.
     */
    private final WeakReference<Activity> activityRef;

    protected NativeAdBannerBinder(Context context, Activity activity,AdvertisingBanner banner, AdLocation.Type type) {
        super(context, banner, type);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Passes each provider field with its name to addIfNull, then joins the collected names with
     * commas for the bad-ad report.
     */
    private String collectAdFields() {
        ArrayList<String> fields = new ArrayList<>();
        addIfNull(fields, getProvider().getTitle(), "title");
        addIfNull(fields, getProvider().getDescription(), "description");
        addIfNull(fields, getProvider().getIconUrl(), "iconUrl");
        addIfNull(fields, getProvider().getTrackLink(), "trackLink");
        return TextUtils.join(",", fields);
    }

    private void setupOnce() {
        if (!initialized) {
            // Stylers are registered before click binders.
            registerViewTypes();
            registerClickHandlers();
            initialized = true;
        }
    }

    @Override
    protected void clearHolder() {
        // Removes the button listener before the base clear, so the button keeps no listener from
        // this binder.
        getHolder().ctaButton.setOnClickListener(null);
        super.clearHolder();
    }

    void registerViewTypes() {
        BindingHelper binder = getBindingHelper();
        BannerStyler listItemStyler = BannerStyler.create(getBanner(), getContext());
        listItemStyler.withSlot(getItemBackgroundRes());
        listItemStyler.withButtonBackgroundRes(getButtonBackgroundRes());
        binder.registerStyler(BannersAdapter.ListBannerHolder.class, listItemStyler);
        AvatarBinder avatarStyler = AvatarBinder.create(getBanner());
        // The avatar image comes from the current provider's icon URL, so a current provider must
        // exist at the first bind.
        avatarStyler.setImageUrl(getBanner().getCurrentProvider().getIconUrl());
        binder.registerStyler(BannersAdapter.AvatarBannerHolder.class, avatarStyler);
        binder.registerStyler(BannersAdapter.LabelBannerHolder.class, ru.pelraro.ui.fragments.adapter.adstheme.LabelBinder.create(getBanner(), getContext()));
        binder.registerStyler(BannersAdapter.AdBodyBannerHolder.class, AdBodyBinder.create(getBanner(), getContext()));
    }

    public void bindBanner() {
        final BannersAdapter.ListBannerHolder holder = getHolder();
        holder.showContent();
        // Registration is deferred to the first bind rather than run in the constructor;
        // DisclaimerNativeBannerBinder's overrides read a field that is set only after this
        // constructor returns.
        setupOnce();
        holder.ctaButton.setEnabled(isEnabled());
        holder.contentView.setEnabled(isEnabled());
        // Reports under the PubNative name, with the missing-field list and the placement id.
        reportBadAd(holder, "PubNative", collectAdFields(), getProvider().getPlacementId());
    }

    /**
     * Shared by the button and avatar binders; does nothing when there is no holder, no current
     * provider, or neither link is set.
     */
    class InstallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BannersAdapter.ListBannerHolder holder = getHolder();
            if(holder != null) {
                AdsProvider provider = getBanner().getCurrentProvider();
                if (provider != null) {
                    // The deep link wins over the track link and is reported as
                    // ON_BANNER_DEEP_LINK_CLICK rather than ON_BANNER_CLICK.
                    if (!TextUtils.isEmpty(provider.getDeepLink())) {
                        BannerAction event = new BannerAction(getBanner().getCurrentProvider(),
                                ActionType.ON_BANNER_DEEP_LINK_CLICK);
                        holder.holderBinder.onBannerAction(holder, event);
                        openLink(provider, provider.getDeepLink());
                    } else if (!TextUtils.isEmpty(provider.getTrackLink())) {
                        BannerAction event = new BannerAction(getBanner().getCurrentProvider(),
                                ActionType.ON_BANNER_CLICK);
                        holder.holderBinder.onBannerAction(holder, event);
                        openLink(provider, provider.getTrackLink());
                    }
                }
            }
        }
    }

    void registerClickHandlers() {
        final BannerBindersRegistry bannerBinders = getBindersRegistry();
        BannerBinder bannerBinder = BannerBinder.forBanner(getBanner());
        // The install string serves as the default button title for the list binder.
        bannerBinder.setDefaultCtaTitle(getContext().getString(R.string.install));
        InstallClickListener installClickListener = new InstallClickListener();
        bannerBinder.setClickListener(installClickListener);
        bannerBinders.registerBinder(BannersAdapter.ListBannerHolder.class, bannerBinder);
        bannerBinders.registerBinder(BannersAdapter.AvatarBannerHolder.class, new AvatarClickBinder(installClickListener));
        LabelBinder labelBinder = LabelBinder.create();
        labelBinder.setLabelConfig(getLabelRes());
        bannerBinders.registerBinder(BannersAdapter.LabelBannerHolder.class, labelBinder);
        // The provider-info binder is given the provider that is current at registration time.
        bannerBinders.registerBinder(BannersAdapter.RbBigBannerHolder.class, new ProviderInfoBinder<>(getBanner().getCurrentProvider()));
    }

    @Override
    protected int getItemBackgroundRes() {
        return R.drawable.google_banner_list_item_bg;
    }

    Activity getActivity() {
        return activityRef.get();
    }

    void openLink(AdsProvider provider, String link) {
        // NATIVE links go to the ads manager's link handler, which then receives the placement id,
        // banner id and extern id; a null banner id extra is passed as null. Banner types other
        // than NATIVE and NATIVE_WEB open nothing.
        if (provider.getBannerType() == AdsProvider.BannerType.NATIVE) {
            Long bannerId = provider.getBannerIdExtra();
            AdLinkHandler loader = CommonDataManager.from(getContext())
                    .getAdsManager().openAdLink(link);
            loader.setPlacementId(provider.getPlacementId());
            loader.setBannerId(bannerId != null ? String.valueOf(bannerId) : null);
            loader.setExternId(provider.getExternId());
        } else if (provider.getBannerType() == AdsProvider.BannerType.NATIVE_WEB) {
            Context context = getActivity();
            CustomTabOpener tabOpener = new CustomTabOpener(link);
            // When the activity is gone, getContext is used with FLAG_ACTIVITY_NEW_TASK, which
            // Android requires when starting an activity from a non-activity context.
            if (context == null) {
                context = getContext();
                tabOpener.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            tabOpener.open(context);
        }


    }


    @Override
    protected String getDebugInfo() {
        AdsProvider provider = getProvider();
        // The base debug text; DisclaimerNativeBannerBinder appends its own fields to it.
        return "placementId: " + provider.getPlacementId()
                + "\ntitle: " + provider.getTitle()
                + "\nbody: " + provider.getDescription()
                + "\niconUrl: " + provider.getIconUrl()
                + "\nbuttonColorRes: " + provider.getCtaColor()
                + "\ntrackLink: " + provider.getTrackLink()
                + "\nexternId: " + provider.getExternId()
                + "\nrating: " + provider.getRating()
                + "\ndelayTimeout: " + provider.getDelayTimeout()
                + "\nurlScheme: " + provider.getUrlScheme();
    }

    @Override
    protected void bindViews() {
        // Old ad views are cleared and the holder is attached to its ad container before the
        // content is bound.
        clearAdViews(getHolder());
        attachToGroup(getHolder().adContainer, getHolder());
        bindBanner();
    }
}
