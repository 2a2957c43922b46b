/*
 * Variant of the native ad binder that adds a carousel with card clicks, a disclaimer panel and a
 * details action. It replaces the parent's registration steps. The list item gets a styler and an
 * install-click binder, while carousel holders get their own styler and a carousel binder wired to
 * the card, disclaimer and details listeners and to the ad listener from the constructor. Card
 * clicks prefer a card's deep link over its track link and report a banner action before opening
 * the link through the inherited openLink. The debug text extends the parent's with disclaimer,
 * label and age fields, and shouldShow always returns false.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler;
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper;
import ru.pelraro.ui.fragments.adapter.adstheme.CarouselStyler;
import ru.pelraro.utils.CastUtils;

public class DisclaimerNativeBannerBinder extends NativeAdBannerBinder {

    /**
     * Ad listener handed to the carousel binder during registration; only the constructor sets it.
     */
    private AdBannerListener adListener;
    protected DisclaimerNativeBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type adLocationType,
                                           AdBannerListener adListener) {
        super(context, activity, banner, adLocationType);
        this.adListener = adListener;
    }

    @Override
    void registerViewTypes() {
        BindingHelper binder = getBindingHelper();
        BannerStyler listItemStyler = BannerStyler.create(getBanner(), getContext());
        listItemStyler.withSlot(getItemBackgroundRes());
        listItemStyler.withButtonBackgroundRes(getButtonBackgroundRes());
        binder.registerStyler(BannersAdapter.ListBannerHolder.class, listItemStyler);
        binder.registerStyler(BannersAdapter.CarouselBannerHolder.class, CarouselStyler.create(getBanner(), getContext()));
    }

    @Override
    void registerClickHandlers() {
        // The install listener instance is shared by the list binder and the avatar binder.
        InstallClickListener installClickListener = new InstallClickListener();
        CardClickListener<AdsCard> cardClickListener = new CardClickHandler();
        View.OnClickListener disclaimerClick = new DisclaimerClickListener();
        View.OnClickListener detailsListener = new DetailsClickListener();
        final BannerBindersRegistry bannerBinders = getBindersRegistry();
        BannerBinder bannerBinder = BannerBinder.forBanner(getBanner());
        bannerBinder.setClickListener(installClickListener);
        bannerBinders.registerBinder(BannersAdapter.ListBannerHolder.class, bannerBinder);
        bannerBinders.registerBinder(BannersAdapter.AvatarBannerHolder.class, new AvatarClickBinder(installClickListener));
        // adListener is passed to the carousel binder when handlers are registered, so it must
        // be set by the constructor first.
        CarouselBinder carouselBannerBinder = CarouselBinder.create(getContext(), getBanner(), adListener);
        carouselBannerBinder.setCardClickListener(cardClickListener);
        carouselBannerBinder.setDisclaimerClickListener(disclaimerClick);
        carouselBannerBinder.setDetailsClickListener(detailsListener);
        bannerBinders.registerBinder(BannersAdapter.CarouselBannerHolder.class, carouselBannerBinder);
    }

    @Override
    protected String getDebugInfo() {
        // Appends to the parent's debug text, so the parent's provider fields come first.
        return new StringBuilder(super.getDebugInfo())
                .append("\ndisclaimerTitle: ").append(getProvider().getDisclaimerTitle())
                .append("\ndisclaimerDescription: ").append(getProvider().getDisclaimerDescription())
                .append("\nadvertisingLabel:").append(getProvider().getAdvertisingLabel())
                .append("\nageRestrictions: ").append(getProvider().getAgeRestrictions())
                .toString();
    }

    /**
     * Handles carousel card taps through the current list holder; when there is no holder, the tap
     * is ignored.
     */
    private class CardClickHandler implements CardClickListener<AdsCard> {

        @Override
        public void onItemClicked(AdsCard card, View view) {

            BannersAdapter.ListBannerHolder holder = getHolder();
            if(holder != null) {
                // The deep link wins: a card with both links reports ON_CARD_DEEP_LINK_CLICK and
                // opens the deep link, and a card with neither link does nothing.
                if (!TextUtils.isEmpty(card.getDeepLink())) {
                    BannerAction event = new BannerAction(card,
                            ActionType.ON_CARD_DEEP_LINK_CLICK);
                    // The action is reported before the link is opened.
                    holder.holderBinder.onBannerAction(holder, event);
                    openLink(card.getAdsProvider(), card.getDeepLink());
                } else if (!TextUtils.isEmpty(card.getTrackLink())) {
                    BannerAction event = new BannerAction(card,
                            ActionType.ON_CARD_CLICK);
                    holder.holderBinder.onBannerAction(holder, event);
                    openLink(card.getAdsProvider(), card.getTrackLink());
                }
            }
        }
    }

    /**
     * Sends the disclaimer click analytics event whenever a holder and a provider exist, even when
     * the disclaimer text is empty; the panel is shown only for non-empty text.
     */
    private class DisclaimerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BannersAdapter.ListBannerHolder holder = getHolder();
            if (holder != null) {
                AdsProvider provider = getBanner().getCurrentProvider();
                if (provider != null) {
                    String disclaimer = provider.getDisclaimerDescription();
                    MailAppDependencies.analytics(getContext()).sendOnDisclaimerClickAnalyticEvent();
                    if (!TextUtils.isEmpty(disclaimer)) {
                        showDisclaimer(disclaimer);
                    }
                }
            }
        }

        private void showDisclaimer(String disclaimer) {
            BannersAdapter.BannerHolder holder = getHolder();
            // The holder is passed to CastUtils.checkedCastTo against the carousel holder type
            // before the plain cast below.
            CastUtils.checkedCastTo(holder, BannersAdapter.CarouselBannerHolder.class);
            BannersAdapter.CarouselBannerHolder carouselBannerHolder = (BannersAdapter.CarouselBannerHolder) holder;
            MailAppDependencies.analytics(getContext()).sendOpenDisclaimerDialogViewAnalyticEvent();
            carouselBannerHolder.disclaimerText.setText(disclaimer);
            // The panel is only made visible here; nothing in this class hides it again.
            carouselBannerHolder.disclaimerView.setVisibility(View.VISIBLE);
        }
    }

    private class DetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BannersAdapter.ListBannerHolder holder = getHolder();
            if (holder != null) {
                // The details action is delegated to the holder's banner callbacks with the whole
                // banner.
                holder.getBannerCallbacks().showDetails(getBanner());
            }
        }
    }

    @Override
    public boolean shouldShow() {
        return false;
    }
}
