/*
 * Feeds advertising banners into the mail list's RecyclerView, with swipe quick actions inherited
 * from QuickActionsAdapter. setContent or onContentLoaded replaces the banner list, drops banners
 * that carry a close timestamp, calls moveToNext on each remaining banner and creates one
 * BannerPresenter per banner in a map that outlives holder recycling. Each row's view type is a
 * BannerLayout ordinal chosen from the provider type and from avatar and snippet preference flags,
 * and that layout both inflates the row and builds the matching holder subclass, whose bindViews
 * looks up its views. Presenters are bound to holders on bind and are attached and detached with
 * the window. They report back through listener callbacks that post list notifications to the main
 * thread, and closing, expiry and swiping lead to removal and analytics events.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.my.mail.R;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BannerDebugActivity;
import ru.pelraro.ui.fragments.adapter.BannersAdapter.BannerHolder;
import ru.pelraro.ui.fragments.adapter.banners.BaseBannerHolder;
import ru.pelraro.ui.fragments.adapter.banners.IconBannerHolder;
import ru.pelraro.ui.fragments.NestedHorizontalRecyclerView;
import ru.pelraro.ui.fragments.mailbox.AdsMailboxFragment;
import ru.pelraro.ui.fragments.mailbox.BannerHolderPlacementEvaluator;
import ru.pelraro.ui.fragments.mailbox.BannerPlacementEvaluator;
import ru.pelraro.ui.fragments.mailbox.MailboxView;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView;
import ru.pelraro.ui.fragments.view.ParallaxView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsSource;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BannersAdapter")
public class BannersAdapter extends QuickActionsAdapter<BannerHolder> implements AdvertisingBannerListener, BannerListenerHub.VisibilityListener, BannerListenerHub.ContentListener, BannerListenerHub.ResetListener, BannerListenerHub.MailboxListener, BannerListenerHub.BindListener, BannerListenerHub.DataListener, BannerPresenterImpl.Listener, BackPressHandler {
    private static final Log LOG = Log.getLog(BannersAdapter.class);
    /**
     * Rechecks the avatar and snippet preferences; registered and unregistered together with
     * adapter data observers in registerAdapterDataObserver and unregisterAdapterDataObserver.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Held weakly, so get() can return null once the activity is gone; showDetails checks for
     * that, while createController passes whatever get() returns to the presenter.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Mode offset 0..3 into BannerLayout, set by computeAppearanceFlags. It stays 0 until the
     * first data observer registers, and getItemViewType reads it on every call, so a change needs
     * a full notifyDataSetChanged to re-type the rows.
     */
    private int appearanceFlags;
    /**
     * False while the list is in edit mode (see onVisibilityChanged); a presenter receives the new
     * value only on its next controllerFor call.
     */
    private boolean adsEnabled = true;
    /**
     * Binder handed to every holder at creation. Holders keep the instance they were built with,
     * so it has to be set through onBind or setHolderListener before rows are created.
     */
    private BannerHolderBinder holderListener;
    /**
     * The parallax holder bound last; setFocusedHolder stores only ParallaxBannerHolder instances
     * here.
     */
    private BannerHolder focusedHolder;
    /**
     * Rows in display order: a banner's index here is its adapter position, and getItemId derives
     * the row id from its current provider.
     */
    private final List<AdvertisingBanner> banners = new ArrayList();
    /**
     * One presenter per banner, created lazily by controllerFor and dropped by releaseController
     * and clearBanners; it outlives recycled holders, which it is bound to and cleared from.
     */
    private final Map<AdvertisingBanner, BannerPresenter> bannerControllers = new HashMap();
    /**
     * Main-looper handler used to post list notifications from presenter callbacks, so they run
     * later on the main thread instead of inside the callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Told about expired banners before they are removed; being a set, adding an equal listener
     * twice keeps one entry.
     */
    private final Set<BannerRemovalListener> removalListeners = new HashSet();
    /**
     * Supplies the close click listener for quick actions; buildActions calls it directly, so it
     * has to be set (setMailboxView or onMailboxChanged) before actions are built.
     */
    private MailboxView mailboxView;
    /**
     * Folder the list shows, passed into the close and view analytics events.
     */
    private final long folderId;

    /**
     * Opens the banner debug screen. It keeps the adapter's live presenter map rather than a
     * presenter, so the lookup happens at click time and sees presenters created or removed after
     * the listener was made.
     */
    private static class DebugClickListener implements View.OnClickListener {

        private final Map<AdvertisingBanner, BannerPresenter> bannerControllers;

        private final AdvertisingBanner banner;

        DebugClickListener(AdvertisingBanner banner, Map<AdvertisingBanner, BannerPresenter> controllers) {
            this.banner = banner;
            this.bannerControllers = controllers;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            open(view.getContext());
        }

        /**
         * Starts BannerDebugActivity carrying the presenter's debug info only when a presenter
         * exists and reports itself trackable; in every other case it shows a short toast and
         * starts nothing.
         */
        void open(Context context) {
            Intent intent = new Intent(context, (Class<?>) BannerDebugActivity.class);
            BannerPresenter controller = this.bannerControllers.get(this.banner);
            if (controller != null && controller.isTrackable()) {
                intent.putExtra("extra_info", controller.getDebugInfo());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Ads not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records whether evaluate ever received non-null content; the event name it returns is the
     * same constant either way, and setContent reads hasContent to decide on the error event.
     */
    static class InsertContentEvaluator implements LogEvaluator<AdvertisingContent> {
        private boolean hasContent;

        InsertContentEvaluator() {
        }

        @Override // ru.pelraro.analytics.LogEvaluator
        public String evaluate(AdvertisingContent content) {
            if (content != null) {
                this.hasContent = true;
            }
            return "Insert_In_Messages_List";
        }

        public boolean hasContent() {
            return this.hasContent;
        }
    }

    /**
     * Turns a banner into its index in the given list as text, using List.indexOf, so a banner
     * absent from the list gives "-1". The list is held, not copied, so the index reflects the
     * list at the moment evaluate runs.
     */
    static class BannerIndexEvaluator implements LogEvaluator<AdvertisingBanner> {
        private final List<AdvertisingBanner> isEvaluated;

        BannerIndexEvaluator(List<AdvertisingBanner> banners) {
            this.isEvaluated = banners;
        }

        @Override // ru.pelraro.analytics.LogEvaluator
        public String evaluate(AdvertisingBanner banner) {
            return String.valueOf(this.isEvaluated.indexOf(banner));
        }

        /**
         * Always false, so in onBannerClosed and onBannerCloseAlt this check never blocks the
         * analytics event.
         */
        public boolean isEvaluated() {
            return false;
        }
    }

    /**
     * Base row holder. Its constructor calls bindViews, so every subclass's bindViews runs before
     * that subclass's own constructor body; bindViews must not read fields the subclass
     * constructors assign, such as snippetLines, marginFactor or the carousel controller.
     */
    public static class BannerHolder extends QuickActionsAdapter.ActionViewHolder implements PositionAware, View.OnClickListener {
        /**
         * Callbacks back to the adapter, which createViewHolder passes as itself;
         * ParallaxBannerHolder's close button and ListBannerHolder.getBannerCallbacks reach it
         * through getListener.
         */
        private final BackPressHandler listener;

        /**
         * Per-row scratch bundle, emptied by clearExtras when the row is recycled.
         */
        private final Bundle extras;
        final BannerHolderBinder<BannerHolder, BannerAction> holderBinder;

        /**
         * Read at event time by the click, close and swipe paths, which dereference it, so it has
         * to be set before the row can receive input.
         */
        AdvertisingBanner banner;

        /**
         * Last value passed to setPosition, returned by getBannerPosition.
         */
        int position;

        /**
         * Evaluated afresh on each call, so a theme switch is reflected in the next swipe event.
         */
        @Keep
        private boolean getNightModeState() {
            return DarkThemeUtils.isDarkThemeEnabled(getContext());
        }

        /**
         * Sends a Swipe banner action carrying provider type, holder id and placement strings, but
         * only when none of the three evaluators marks itself skipped. This overload takes no
         * folder id, unlike the adapter's close events.
         */
        private void trackSwipe(BannerHolder bannerHolder) {
            AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator provider = new AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator();
            String providerTypeEvaluator = provider.evaluate(getBanner());
            AdsMailboxFragment.BannerHolderIdEvaluator bannerHolderIdEvaluator = new AdsMailboxFragment.BannerHolderIdEvaluator();
            String mHolderIdEvaluator = bannerHolderIdEvaluator.evaluate(bannerHolder);
            BannerPlacementEvaluator bannerPlacementEvaluator = new BannerPlacementEvaluator();
            String mPlacementEvaluator = bannerPlacementEvaluator.evaluate(getBanner());
            if (!provider.isSkipped() && !bannerHolderIdEvaluator.isSkipped() && !bannerPlacementEvaluator.isSkipped()) {
                MailAppDependencies.analytics(getContext()).messageListBannerAction("Swipe", getNightModeState(), providerTypeEvaluator, mHolderIdEvaluator, mPlacementEvaluator);
            }
        }

        /**
         * Runs the base swipe handling first, then records the analytics event.
         */
        @Override
        public void onSwiped() {
            super.onSwiped();
            trackSwipe(this);
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Offsets are ignored; only the position is kept.
         */
        @Override
        public void setOffset(int offset) {
        }

        /**
         * The extras bundle, binder and listener are assigned before bindViews, so subclass
         * bindViews code can already use them.
         */
        public BannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener) {
            super(itemView);
            this.extras = new Bundle();
            this.holderBinder = binder;
            this.listener = listener;
            bindViews();
        }

        /**
         * Forwards a tap as an ON_BANNER_CLICK action tagged with the banner's current provider;
         * ListBannerHolder registers this holder as the whole row's click listener.
         */
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            BannerAction event = new BannerAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
            this.holderBinder.onBannerAction(this, event);
        }

        public AdvertisingBanner getBanner() {
            return this.banner;
        }

        public Bundle getExtras() {
            return this.extras;
        }

        protected BackPressHandler getListener() {
            return this.listener;
        }

        public int getBannerPosition() {
            return this.position;
        }

        /**
         * Called from onViewRecycled; subclasses extend it to drop image drawables so a recycled
         * row does not keep the previous banner's pictures.
         */
        public void clearExtras() {
            this.extras.clear();
        }

        /**
         * Hook reached through refreshBanner; empty here, CarouselBannerHolder overrides it to
         * remove its card decorations.
         */
        public void onRecycleState() {
        }

        /**
         * Called once from the constructor. Subclasses call super first and then look up their own
         * views, so a deeper class can replace a view its parent already found.
         */
        protected void bindViews() {
        }
    }

    /**
     * Big banner row for RB_SERVER_BIG_BANNER; its loading and content states only toggle the
     * progress views and leave the ad body as it is.
     */
    public static class RbBigBannerHolder extends AdBodyBannerHolder {
        RatingBar socialRating;
        RoundedImageView adIcon;
        TextView appType;
        TextView additionalInfo;
        TextView ageRestriction;
        TextView voteNumber;

        public RbBigBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        @Override
        public void showLoading() {
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showContent() {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        }

        /**
         * Drops both the inherited ad image and the icon drawable in addition to the bundle.
         */
        @Override
        public void clearExtras() {
            super.clearExtras();
            this.adImage.setImageDrawable(null);
            this.adIcon.setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adIcon = (RoundedImageView) this.itemView.findViewById(R.id.ad_icon);
            this.additionalInfo = (TextView) this.itemView.findViewById(R.id.additional_info);
            this.ageRestriction = (TextView) this.itemView.findViewById(R.id.age_restriction);
            this.appType = (TextView) this.itemView.findViewById(R.id.app_type);
            this.socialRating = (RatingBar) this.itemView.findViewById(R.id.ad_social_rating);
            this.voteNumber = (TextView) this.itemView.findViewById(R.id.vote_number);
            this.adIcon.setup();
        }
    }

    /**
     * Big Facebook banner row. It declares its own adImage, which hides the one in
     * AdBodyBannerHolder; both are looked up from R.id.ad_image, so getImageView and clearExtras
     * reach the same view.
     */
    public static class FacebookBigBannerHolder extends AdBodyBannerHolder {
        AppCompatRoundedImageView adIcon;
        ImageView adImage;
        TextView socialContext;
        public TextView title;

        public FacebookBigBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        @Override
        public void showLoading() {
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showContent() {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void clearExtras() {
            super.clearExtras();
            this.adIcon.setImageDrawable(null);
            this.adImage.setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adIcon = (AppCompatRoundedImageView) this.itemView.findViewById(R.id.ad_icon);
            this.adImage = (ImageView) this.itemView.findViewById(R.id.ad_image);
            this.socialContext = (TextView) this.itemView.findViewById(R.id.ad_social_context);
            this.title = (TextView) this.itemView.findViewById(R.id.ad_title);
            // Replaces the facebookMediaView found by ListBannerHolder.bindViews with the big
            // layout's image container.
            this.facebookMediaView = (MediaView) this.itemView.findViewById(R.id.ad_image_container);
            this.adIcon.setup();
        }
    }

    /**
     * Big Google banner row; after finding its views it copies them into the alias fields so both
     * sets of names point at the same views.
     */
    public static class GoogleBigBannerHolder extends AdBodyBannerHolder {
        com.google.android.gms.ads.formats.MediaView adMedia;
        RoundedImageView adIcon;
        TextView ageRestriction;
        TextView appType;
        TextView additionalInfo;
        RatingBar socialRating;
        TextView voteNumber;
        TextView imagePlaceholder;
        // The views under the names the Google big banner binder reads them by.
        RatingBar ratingBar;
        ImageView imageView;
        TextView storeView;
        TextView votesView;
        RoundedImageView avatarView;
        com.google.android.gms.ads.formats.MediaView mediaView;
        TextView ageView;

        public GoogleBigBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        /**
         * bringToFront moves the progress views to the top of their parents' drawing order so they
         * show above the media while loading.
         */
        @Override
        public void showLoading() {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.bringToFront();
            this.progressText.bringToFront();
        }

        @Override
        public void showContent() {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void clearExtras() {
            super.clearExtras();
            this.adIcon.setImageDrawable(null);
            this.adImage.setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adIcon = (RoundedImageView) this.itemView.findViewById(R.id.ad_icon);
            this.socialRating = (RatingBar) this.itemView.findViewById(R.id.ad_social_rating);
            this.voteNumber = (TextView) this.itemView.findViewById(R.id.vote_number);
            this.appType = (TextView) this.itemView.findViewById(R.id.app_type);
            this.additionalInfo = (TextView) this.itemView.findViewById(R.id.additional_info);
            this.ageRestriction = (TextView) this.itemView.findViewById(R.id.age_restriction);
            this.adMedia = (com.google.android.gms.ads.formats.MediaView) this.itemView.findViewById(R.id.ad_media);
            this.imagePlaceholder = this.itemView.findViewById(R.id.image_placeholder);
            this.adIcon.setup();
            // imageView takes the adImage found by AdBodyBannerHolder.bindViews, which already ran
            // in the super call above.
            this.ratingBar = this.socialRating;
            this.imageView = this.adImage;
            this.storeView = this.appType;
            this.votesView = this.voteNumber;
            this.avatarView = this.adIcon;
            this.mediaView = this.adMedia;
            this.ageView = this.ageRestriction;
        }

        /** Shown in the image's place until the image has loaded. */
        public TextView getImagePlaceholder() {
            return this.imagePlaceholder;
        }
    }

    /**
     * Big myTarget row built from the library's own views. Its bindViews replaces the subject,
     * snippet, install and baseView found by ListBannerHolder with the nativeads views, and since
     * ListBannerHolder's constructor copies those fields into its aliases only after all bindViews
     * calls, the aliases end up on the nativeads views.
     */
    public static class MyTargetBigBannerHolder extends AdBodyBannerHolder {
        View adIcon;
        RatingBar socialRating;
        TextView voteNumber;
        IconAdView nativeAdsIcon;
        MediaAdView nativeAdsMediaView;
        TextView additionalInfo;
        TextView nativeAdsAgeRestrictions;
        TextView appType;
        TextView label;

        public MyTargetBigBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        /**
         * Returns the media view instead of adImage, because this layout shows its image inside
         * MediaAdView.
         */
        @Override
        public View getImageView() {
            return this.nativeAdsMediaView;
        }

        /**
         * Hides every content view with INVISIBLE rather than GONE, so the row keeps its size
         * while loading; showContent makes exactly the same set visible again.
         */
        @Override
        public void showLoading() {
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.adIcon.setVisibility(View.INVISIBLE);
            this.install.setVisibility(View.INVISIBLE);
            this.additionalInfo.setVisibility(View.INVISIBLE);
            this.nativeAdsIcon.setVisibility(View.INVISIBLE);
            this.nativeAdsAgeRestrictions.setVisibility(View.INVISIBLE);
            this.appType.setVisibility(View.INVISIBLE);
            this.socialRating.setVisibility(View.INVISIBLE);
            this.voteNumber.setVisibility(View.INVISIBLE);
            this.nativeAdsMediaView.setVisibility(View.INVISIBLE);
            this.subject.setVisibility(View.INVISIBLE);
            this.snippet.setVisibility(View.INVISIBLE);
            this.label.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showContent() {
            this.progressText.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
            this.adIcon.setVisibility(View.VISIBLE);
            this.install.setVisibility(View.VISIBLE);
            this.additionalInfo.setVisibility(View.VISIBLE);
            this.nativeAdsIcon.setVisibility(View.VISIBLE);
            this.nativeAdsAgeRestrictions.setVisibility(View.VISIBLE);
            this.appType.setVisibility(View.VISIBLE);
            this.socialRating.setVisibility(View.VISIBLE);
            this.voteNumber.setVisibility(View.VISIBLE);
            this.nativeAdsMediaView.setVisibility(View.VISIBLE);
            this.subject.setVisibility(View.VISIBLE);
            this.snippet.setVisibility(View.VISIBLE);
            this.label.setVisibility(View.VISIBLE);
        }

        /**
         * Clears the image inside the media view rather than adImage.
         */
        @Override
        public void clearExtras() {
            super.clearExtras();
            this.nativeAdsMediaView.getImageView().setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adIcon = this.itemView.findViewById(R.id.ad_icon);
            this.nativeAdsIcon = (IconAdView) this.itemView.findViewById(R.id.nativeads_icon);
            this.additionalInfo = (TextView) this.itemView.findViewById(R.id.additional_info);
            this.nativeAdsAgeRestrictions = (TextView) this.itemView.findViewById(R.id.nativeads_age_restrictions);
            this.appType = (TextView) this.itemView.findViewById(R.id.app_type);
            this.socialRating = (RatingBar) this.itemView.findViewById(R.id.nativeads_rating);
            this.voteNumber = (TextView) this.itemView.findViewById(R.id.vote_number);
            this.nativeAdsMediaView = (MediaAdView) this.itemView.findViewById(R.id.nativeads_media_view);
            this.subject = (TextView) this.itemView.findViewById(R.id.nativeads_title);
            this.snippet = (TextView) this.itemView.findViewById(R.id.nativeads_description);
            this.install = (Button) this.itemView.findViewById(R.id.nativeads_call_to_action);
            this.baseView = this.itemView.findViewById(R.id.nativeads_ad_view);
            this.label = (TextView) this.itemView.findViewById(R.id.label);
        }
    }

    /**
     * Adds the ad body container, main image and error text shared by the big banner rows; it does
     * not override the loading states, which each subclass supplies.
     */
    public static abstract class AdBodyBannerHolder extends ListBannerHolder {
        RelativeLayout adBodyContainer;
        TextView errorText;
        ImageView adImage;

        public AdBodyBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        public RelativeLayout getBodyContainer() {
            return this.adBodyContainer;
        }

        public View getImageView() {
            return this.adImage;
        }

        public TextView getErrorText() {
            return this.errorText;
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adBodyContainer = (RelativeLayout) this.itemView.findViewById(R.id.ad_body_container);
            this.adImage = (ImageView) this.itemView.findViewById(R.id.ad_image);
            this.errorText = (TextView) this.itemView.findViewById(R.id.error_text);
        }
    }

    /**
     * Carousel row for RB_SERVER_CAROUSEL_BANNER. Its cards list is driven by a
     * CardsCarouselController that BannerLayout creates per holder; bindCards and onRecycleState
     * delegate to that controller.
     */
    public static class CarouselBannerHolder extends ListBannerHolder {
        RelativeLayout adBodyContainer;
        Button disclaimerButton;
        TextView disclaimerDescription;
        ImageView closeButton;
        NestedHorizontalRecyclerView cardsList;
        RelativeLayout cardsContent;
        Button ageRestrictionLabel;
        RelativeLayout disclaimerDialogView;
        // The disclaimer's text and dialog under the names the disclaimer binder reads them by.
        TextView disclaimerText;
        View disclaimerView;
        ImageView disclaimerCloseButton;
        private final CardsCarouselController carouselController;
        RoundedImageView adIcon;
        RatingBar socialRating;

        public CarouselBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor, CardsCarouselController carouselController) {
            super(itemView, binder, listener, snippetLines, marginFactor);
            this.carouselController = carouselController;
            // The controller field is still null while bindViews runs inside super, so the
            // controller is bound to the holder here, once all views have been found.
            carouselController.bindHolder(this);
        }

        /**
         * The dialog's own close icon hides it with GONE.
         */
        private void bindDisclaimer() {
            this.disclaimerCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    CarouselBannerHolder.this.disclaimerDialogView.setVisibility(View.GONE);
                }
            });
        }

        public void bindCards(List<AdsCard> cards, CardClickListener<AdsCard> cardClickListenerAction, AdBannerListener adBannerListener) {
            this.carouselController.setCards(cards, cardClickListenerAction, adBannerListener);
        }

        /**
         * Returns adBodyContainer under the disclaimer name.
         */
        public RelativeLayout getDisclaimerContainer() {
            return this.adBodyContainer;
        }

        public RelativeLayout getCardsContainer() {
            return this.cardsContent;
        }

        /**
         * Hides the whole base view while loading, unlike the list rows, which hide their texts
         * one by one.
         */
        @Override
        public void showLoading() {
            this.baseView.setVisibility(View.INVISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showContent() {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.baseView.setVisibility(View.VISIBLE);
        }

        /**
         * Removes the carousel controller's decorations from this row; refreshBanner reaches this
         * for the banner's current holder.
         */
        @Override
        public void onRecycleState() {
            this.carouselController.removeDecorations(this);
        }

        @Override
        public void clearExtras() {
            super.clearExtras();
            this.adIcon.setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.adIcon = (RoundedImageView) this.itemView.findViewById(R.id.ad_icon);
            this.socialRating = (RatingBar) this.itemView.findViewById(R.id.ad_social_rating);
            this.cardsContent = (RelativeLayout) this.itemView.findViewById(R.id.carousel_cards_content);
            this.cardsList = (NestedHorizontalRecyclerView) this.itemView.findViewById(R.id.carousel_cards_lv);
            this.ageRestrictionLabel = (Button) this.itemView.findViewById(R.id.age_restriction_label);
            this.disclaimerButton = (Button) this.itemView.findViewById(R.id.disclaimer_button);
            this.closeButton = (ImageView) this.itemView.findViewById(R.id.close_button);
            this.disclaimerDialogView = (RelativeLayout) this.itemView.findViewById(R.id.disclaimer_dialog_view);
            // The description and close icon are searched inside the dialog view, so the dialog
            // has to be found first.
            this.disclaimerDescription = (TextView) this.disclaimerDialogView.findViewById(R.id.disclaimer_description);
            this.disclaimerCloseButton = (ImageView) this.disclaimerDialogView.findViewById(R.id.disclaimer_view_close_btn);
            this.adBodyContainer = (RelativeLayout) this.itemView.findViewById(R.id.ad_body_container);
            this.disclaimerText = this.disclaimerDescription;
            this.disclaimerView = this.disclaimerDialogView;
            // Marking the label and the dialog clickable makes them take taps themselves rather
            // than letting them fall through to the row's click listener.
            this.ageRestrictionLabel.setClickable(true);
            this.disclaimerDialogView.setClickable(true);
            bindDisclaimer();
            this.adIcon.setup();
        }
    }

    /**
     * List row with an extra label that follows the same loading and content states as the texts.
     */
    public static class LabelBannerHolder extends ListBannerHolder {
        public TextView label;

        public LabelBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        @Override
        public void showLoading() {
            super.showLoading();
            this.label.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showContent() {
            super.showContent();
            this.label.setVisibility(View.VISIBLE);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.label = (TextView) this.itemView.findViewById(R.id.label);
        }
    }

    /**
     * Parallax row. It extends BannerHolder directly, so it has neither a row-wide click listener
     * nor the list row views; its close button reports through onBannerCloseAlt, and
     * setFocusedHolder treats it as the focused holder.
     */
    public static class ParallaxBannerHolder extends BannerHolder {
        TextView progressText;
        ImageView parallaxImage;
        ParallaxView parallaxView;
        View parallaxProgress;
        View closeButton;

        ParallaxBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener) {
            super(itemView, binder, listener);
        }

        /**
         * Reads the banner field at click time, so the listener set once in bindViews follows
         * whatever banner the holder shows.
         */
        private void bindClose() {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    ParallaxBannerHolder.this.getListener().onBannerCloseAlt(ParallaxBannerHolder.this.banner);
                }
            });
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.parallaxImage = (ImageView) this.itemView.findViewById(R.id.parallax_image);
            this.progressText = (TextView) this.itemView.findViewById(R.id.progress_text);
            this.parallaxView = (ParallaxView) this.itemView.findViewById(R.id.parallax_view);
            this.parallaxProgress = this.itemView.findViewById(R.id.parallax_progress);
            this.closeButton = this.itemView.findViewById(R.id.close_button);
            bindClose();
        }
    }

    /**
     * Standard list row: subject, snippet and install button, progress views, a Google unified ad
     * view and an ad choices container; snippet line count and margin factor come from the
     * BannerLayout that built it.
     */
    public static class ListBannerHolder extends BannerHolder implements CarouselCallbacks {
        UnifiedNativeAdView googleAdView;
        Button install;
        View baseView;
        TextView googleAdLabel;
        ProgressBar progressBar;
        FrameLayout adChoicesContainer;
        MediaView facebookMediaView;
        TextView progressText;

        TextView snippet;
        ViewGroup itemRoot;

        TextView subject;
        private final int marginFactor;
        private final int snippetLines;

        // The row's views under the names the ad binders read them by, taken once every bindViews
        // (this class's and its subclasses') has run: the ad container, the row's own parent and
        // content, its texts and its button.
        public ViewGroup container;
        ViewGroup adContainer;
        ViewGroup parentGroup;
        View rootView;
        View clickableView;
        View contentView;
        UnifiedNativeAdView nativeAdView;
        UnifiedNativeAdView adView;
        public TextView titleView;
        TextView topView;
        public TextView descriptionView;
        TextView snippetView;
        public Button ctaView;
        Button ctaButton;
        Button actionButton;
        Button actionView;

        /**
         * The chained assignments make each alias group refer to one view; reassigning a base
         * field after construction would leave its aliases on the old view.
         */
        public ListBannerHolder(ViewGroup itemView, BannerHolderBinder<BannerHolder, BannerAction> binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener);
            this.snippetLines = snippetLines;
            this.marginFactor = marginFactor;
            this.container = this.adContainer = this.googleAdView;
            this.nativeAdView = this.adView = this.googleAdView;
            this.parentGroup = this.itemRoot;
            this.rootView = this.clickableView = this.contentView = this.baseView;
            this.titleView = this.topView = this.subject;
            this.descriptionView = this.snippetView = this.snippet;
            this.ctaView = this.ctaButton = this.actionButton = this.actionView = this.install;
            // Makes a tap anywhere on the row go to BannerHolder.onClick.
            itemView.setOnClickListener(this);
        }

        public int getMarginFactor() {
            return this.marginFactor;
        }

        /** What the row asks of its list (closing the banner, showing its details). */
        public BackPressHandler getBannerCallbacks() {
            return getListener();
        }

        /**
         * Sends the same action as onClick, but does nothing when the holder was built without a
         * binder.
         */
        public void onBannerClick() {
            if (this.holderBinder != null) {
                BannerAction event = new BannerAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                this.holderBinder.onBannerAction(this, event);
            }
        }

        /**
         * INVISIBLE keeps the space of the text and button so the row height does not change
         * when content arrives. The Google ad view is GONE in both states.
         */
        @Override
        public void showLoading() {
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.subject.setVisibility(View.INVISIBLE);
            this.snippet.setVisibility(View.INVISIBLE);
            this.install.setVisibility(View.INVISIBLE);
            this.googleAdLabel.setVisibility(View.INVISIBLE);
            this.googleAdView.setVisibility(View.GONE);
        }

        /**
         * In the content state the Google label becomes GONE, while loading only made it
         * INVISIBLE.
         */
        @Override
        public void showContent() {
            this.progressText.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
            this.subject.setVisibility(View.VISIBLE);
            this.snippet.setVisibility(View.VISIBLE);
            this.install.setVisibility(View.VISIBLE);
            this.googleAdLabel.setVisibility(View.GONE);
            this.googleAdView.setVisibility(View.GONE);
        }

        /**
         * Looks up the views shared by the list layouts; deeper bindViews overrides may replace
         * any of them after this returns.
         */
        @Override
        protected void bindViews() {
            this.itemRoot = (ViewGroup) this.itemView.findViewById(R.id.item_root);
            this.baseView = this.itemView.findViewById(R.id.item_view_base_internal);
            this.subject = (TextView) this.itemView.findViewById(R.id.subject);
            this.snippet = (TextView) this.itemView.findViewById(R.id.snippet);
            this.install = (Button) this.itemView.findViewById(R.id.install);
            this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progress_bar);
            this.progressText = (TextView) this.itemView.findViewById(R.id.progress_text);
            this.googleAdLabel = (TextView) this.itemView.findViewById(R.id.google_ad_label);
            this.googleAdView = (UnifiedNativeAdView) this.itemView.findViewById(R.id.google_unified_native_ad);
            this.adChoicesContainer = (FrameLayout) this.itemView.findViewById(R.id.ad_choices_container);
            this.facebookMediaView = (MediaView) this.itemView.findViewById(R.id.facebook_media_view);
        }

        public int getSnippetLines() {
            return this.snippetLines;
        }

        // The views under the names the banner styler reads them by.
        public TextView getMProgressText() {
            return this.progressText;
        }

        public ProgressBar getMProgressBar() {
            return this.progressBar;
        }

        public Button getMInstall() {
            return this.install;
        }

        public TextView getMSubject() {
            return this.subject;
        }

        public TextView getMSnippet() {
            return this.snippet;
        }

        public TextView getMGoogleAdLabel() {
            return this.googleAdLabel;
        }
    }

    /**
     * Label row plus an avatar icon, taken from the view whose id is checkbox in these layouts.
     */
    public static class AvatarBannerHolder extends LabelBannerHolder {
        public AppCompatRoundedImageView avatarIcon;

        public AvatarBannerHolder(ViewGroup itemView, BannerHolderBinder binder, BackPressHandler listener, int snippetLines, int marginFactor) {
            super(itemView, binder, listener, snippetLines, marginFactor);
        }

        @Override
        public void showLoading() {
            super.showLoading();
            this.avatarIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showContent() {
            super.showContent();
            this.avatarIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void clearExtras() {
            super.clearExtras();
            this.avatarIcon.setImageDrawable(null);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            this.avatarIcon = (AppCompatRoundedImageView) this.itemView.findViewById(R.id.checkbox);
            this.avatarIcon.setup();
        }
    }

    /**
     * Row layouts in a fixed order that find and the view types depend on: four RB server list
     * variants, then four Facebook and four myTarget variants in the same order, then single big,
     * carousel, parallax and Google layouts. getItemViewType returns the ordinal and
     * createViewHolder and createContentView index values() with it, so inserting or reordering
     * constants changes every mapping.
     */
    enum BannerLayout {
        /**
         * The two arguments are snippet line count and margin factor: 1 and 0 for variants without
         * snippets, 2 and 1 for variants with them.
         */
        NO_AVATAR(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.mail_list_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new LabelBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        AVATAR_NO_SNIPPET(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.mail_list_banner_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        SNIPPET_NO_AVATAR(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.mail_list_banner_snippets;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new LabelBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        AVATAR_EXPAND_SNIPPET(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.mail_list_banner_snippets_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        /**
         * All four Facebook list variants build AvatarBannerHolder, whose bindViews calls setup on
         * the checkbox view, so each of their layouts has to contain that view.
         */
        FACEBOOK_NO_AVATAR(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.facebook_mail_list_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        FACEBOOK_AVATAR_NO_SNIPPET(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.facebook_mail_list_banner_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        FACEBOOK_SNIPPET_NO_AVATAR(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.facebook_mail_list_banner_snippets;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        FACEBOOK_AVATAR_EXPAND_SNIPPET(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.facebook_mail_list_banner_snippets_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new AvatarBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        /**
         * myTarget list variants use BaseBannerHolder without avatars and IconBannerHolder with
         * them.
         */
        MY_TARGET_NO_AVATAR(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.mytarget_mail_list_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new BaseBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        MY_TARGET_AVATAR_NO_SNIPPET(1, 0) {
            @Override
            int getItemViewResource() {
                return R.layout.mytarget_list_banner_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new IconBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        MY_TARGET_SNIPPET_NO_AVATAR(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.mytarget_list_banner_snippets;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new BaseBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        MY_TARGET_AVATAR_EXPAND_SNIPPET(2, 1) {
            @Override
            int getItemViewResource() {
                return R.layout.mytarget_list_banner_snippets_avatars;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new IconBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        /**
         * This and the following layouts use the no-argument constructor, so their holders get 0
         * snippet lines and margin factor 0.
         */
        MY_TARGET_BIG_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.mytarget_email_list_big_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new MyTargetBigBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        RB_SERVER_BIG_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.rb_email_list_big_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new RbBigBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        RB_SERVER_CAROUSEL_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.rb_carousel_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                // Each carousel holder gets its own controller, created from the parent's context.
                CardsCarouselController controller = CardsCarouselController.create(parent.getContext());
                return new CarouselBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor, controller);
            }
        },
        RB_SERVER_PARALLAX_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.parallax_email_list_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new ParallaxBannerHolder(parent, binder, listener);
            }
        },
        FACEBOOK_BIG_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.facebook_email_list_big_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new FacebookBigBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        },
        GOOGLE_BIG_BANNER {
            @Override
            int getItemViewResource() {
                return R.layout.google_email_list_big_banner;
            }

            @Override
            BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener) {
                return new GoogleBigBannerHolder(parent, binder, listener, this.mSnippetLinesCount, this.mMarginFactor);
            }
        };

        /**
         * The constant arguments above are written as literals, so changing these values does not
         * change any layout.
         */
        static final int DEFAULT_MARGIN_FACTOR = 0;
        static final int EXPAND_MARGIN_FACTOR = 1;
        static final int EXPAND_SNIPPET_LINES_COUNT = 2;
        static final int SIMPLE_SNIPPET_LINES_COUNT = 1;
        /**
         * Set once per constant and read by createHolder, which passes them into each list holder.
         */
        protected int mSnippetLinesCount;
        protected int mMarginFactor;

        abstract BannerHolder createHolder(ViewGroup parent, BannerHolderBinder binder, BackPressHandler listener);

        abstract int getItemViewResource();

        /**
         * Used by the big, carousel, parallax and Google layouts.
         */
        BannerLayout() {
            this(0, 0);
        }

        BannerLayout(int snippetLinesCount, int marginFactor) {
            this.mSnippetLinesCount = snippetLinesCount;
            this.mMarginFactor = marginFactor;
        }

        /**
         * Maps an appearance mode and a provider to a layout. For RB server and unlisted providers
         * the mode 0..3 indexes the first block directly; Facebook adds 4 and myTarget adds 8, and
         * the other provider types ignore the mode. Example: avatars on and snippets off give mode
         * 1, so FACEBOOK returns values()[5], FACEBOOK_AVATAR_NO_SNIPPET, and MY_TARGET returns
         * values()[9], MY_TARGET_AVATAR_NO_SNIPPET.
         */
        public static BannerLayout find(int mode, AdsProvider.Type providerType, AdsProvider.BannerType type) {
            switch (providerType) {
                case MY_TARGET:
                    return values()[mode + 8];
                case RB_SERVER:
                    // PARALLAX is checked only for RB_SERVER; any other banner type there falls
                    // through to the mode table.
                    if (type == AdsProvider.BannerType.PARALLAX) {
                        return RB_SERVER_PARALLAX_BANNER;
                    }
                    return values()[mode];
                case FACEBOOK:
                    return values()[mode + 4];
                case MY_TARGET_BIG:
                    return MY_TARGET_BIG_BANNER;
                case RB_SERVER_BIG:
                    return RB_SERVER_BIG_BANNER;
                case RB_SERVER_CAROUSEL:
                    return RB_SERVER_CAROUSEL_BANNER;
                case FACEBOOK_BIG:
                    return FACEBOOK_BIG_BANNER;
                case GOOGLE_BIG:
                    return GOOGLE_BIG_BANNER;
                default:
                    return values()[mode];
            }
        }
    }

    /**
     * Called from the expiry path in createController before the banner leaves the list, with the
     * index it has at that moment.
     */
    public interface BannerRemovalListener {
        void onBannerRemoved(AdvertisingBanner banner, int position);
    }

    /**
     * Stable ids are switched on, with each id taken from the banner's current provider; the
     * activity is held only weakly.
     */
    public BannersAdapter(Context context, Activity activity, long folderId) {
        super(context);
        this.prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only the avatar and snippet keys matter; a change recomputes the flags and
                // redraws every row so getItemViewType can choose new layouts.
                if ("prefs_key_appearance_avatar".equals(key) || "prefs_key_appearance_snippets".equals(key)) {
                    BannersAdapter bannersAdapter = BannersAdapter.this;
                    bannersAdapter.appearanceFlags = bannersAdapter.computeAppearanceFlags();
                    BannersAdapter.this.notifyDataSetChanged();
                }
            }
        };
        new SurfaceFactory(context).createAdSurface();
        setHasStableIds(true);
        this.activityRef = new WeakReference<>(activity);
        this.folderId = folderId;
    }

    /**
     * Hands the focused parallax holder back to its banner's presenter through onHolderRecycled
     * and forgets it. controllerFor creates a presenter when the banner has none, which is why
     * clearBanners calls this before emptying the presenter map.
     */
    private void releaseHolder() {
        BannerHolder holder = this.focusedHolder;
        if (holder != null) {
            BannerPresenter controller = controllerFor(holder.banner);
            controller.onHolderRecycled(this.focusedHolder);
            this.focusedHolder = null;
        }
    }

    /**
     * The quick action key equals the stable item id, that is the current provider's id.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
    public Object getItemKey(int position) {
        return Long.valueOf(getItemId(position));
    }

    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
    public QuickActionsSource createActionBinder(int position, QuickActionsAdapter.ViewPool pool) {
        LOG.d("create QA ActionsAdapterImpl");
        return new QuickActionsAdapter.ActionItemAdapter(buildActions(position), pool);
    }

    /**
     * Builds one row's swipe actions: a debug action when the debug screen is enabled, and a close
     * action only when the banner allows closing and its presenter says it should show. Example:
     * with debug off and a closable banner whose presenter should show, the list holds one item,
     * the close icon.
     */
    private List<QuickActionsAdapter.ActionItem> buildActions(int position) {
        List<QuickActionsAdapter.ActionItem> actions = new ArrayList<>();
        AdvertisingBanner banner = getBanner(position);
        if (BannerDebugActivity.isDebugEnabled()) {
            actions.add(new QuickActionsAdapter.ActionItem(R.drawable.ic_keyboard_toolbar_tabs_car, createDebugListener(banner)));
        }
        if (banner.canBeClosed() && findController(banner).shouldShow()) {
            View.OnClickListener closeClickListener = this.mailboxView.getBannerCloseClickListener(banner);
            actions.add(new QuickActionsAdapter.ActionItem(R.drawable.ic_list_banner_close_contrast, closeClickListener));
        }
        return actions;
    }

    public void addRemovalListener(BannerRemovalListener removalListener) {
        this.removalListeners.add(removalListener);
    }

    public void removeRemovalListener(BannerRemovalListener removalListener) {
        this.removalListeners.remove(removalListener);
    }

    public void setMailboxView(MailboxView mailboxView) {
        this.mailboxView = mailboxView;
    }

    public void setHolderListener(BannerHolderBinder holderListener) {
        this.holderListener = holderListener;
    }

    /**
     * Returns the banner's presenter, creating and storing one on first use, and pushes the
     * current adsEnabled value into it on every call; this is how setAdsEnabled reaches
     * presenters.
     */
    private BannerPresenter controllerFor(AdvertisingBanner banner) {
        BannerPresenter controller = this.bannerControllers.get(banner);
        if (controller == null) {
            controller = createController(banner);
            this.bannerControllers.put(banner, controller);
        }
        controller.setEnabled(isAdsEnabled());
        return controller;
    }

    /**
     * The index is taken before removal because indexOfBanner throws once the banner is gone, and
     * it also throws here if the banner was never listed; the presenter is released before the
     * RecyclerView is told.
     */
    private void removeBanner(AdvertisingBanner banner) {
        int position = indexOfBanner(banner);
        getBanners().remove(banner);
        releaseController(banner);
        notifyItemRemoved(position);
    }

    /**
     * Takes effect for a presenter only on its next controllerFor call, such as the next bind or
     * attach.
     */
    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }

    /**
     * Clears any holder from the presenter and drops it, so a later controllerFor for the same
     * banner builds a new presenter.
     */
    private void releaseController(AdvertisingBanner banner) {
        BannerPresenter controller = this.bannerControllers.get(banner);
        if (controller != null) {
            if (controller.getHolder() != null) {
                controller.clearHolder();
            }
            this.bannerControllers.remove(banner);
        }
    }

    /**
     * Replaces the list unless the new content holds the same banners. That check ignores order
     * and repeats, so a reordered list is also treated as unchanged and its banners are not
     * advanced again. Otherwise it clears presenters, keeps banners never closed, calls moveToNext
     * on each, creates presenters for all, redraws the list and reports badAdError when the
     * evaluator saw no content.
     */
    public void setContent(BannersContent bannersContent) {
        if (bannersContent == null) {
            throw new IllegalArgumentException("Invalid arguments. Ads content == null");
        }
        if (sameBanners(bannersContent)) {
            return;
        }
        clearBanners();
        // The content's banners are copied into a new list before filtering, so the content's own
        // list is only read.
        List<AdvertisingBanner> banners = filterOpen(new ArrayList<>(bannersContent.getBanners()));
        getBanners().addAll(banners);
        advanceBanners();
        attachAll();
        notifyDataSetChanged();
        InsertContentEvaluator contentEvaluator = new InsertContentEvaluator();
        String event = contentEvaluator.evaluate(bannersContent);
        if (!contentEvaluator.hasContent()) {
            MailAppDependencies.analytics(getContext()).badAdError(event);
        }
    }

    private AdsManager getAdsManager() {
        return CommonDataManager.from(getContext()).getAdsManager();
    }

    /**
     * Lookup without creating; returns null when the banner has no presenter.
     */
    private BannerPresenter findController(AdvertisingBanner banner) {
        return this.bannerControllers.get(banner);
    }

    private List<AdvertisingBanner> getBanners() {
        return this.banners;
    }

    private View.OnClickListener createDebugListener(AdvertisingBanner banner) {
        return new DebugClickListener(banner, this.bannerControllers);
    }

    @Keep
    private long getFolderId() {
        return this.folderId;
    }

    @Keep
    private boolean getNightModeState() {
        return DarkThemeUtils.isDarkThemeEnabled(getContext());
    }

    /**
     * Releases the focused holder first, while its presenter is still in the map, then clears
     * holders from every presenter and empties both the list and the map. It does not notify the
     * RecyclerView; resetBanners and setContent do that.
     */
    private void clearBanners() {
        LOG.d("clear");
        releaseHolder();
        this.banners.clear();
        for (BannerPresenter banner : this.bannerControllers.values()) {
            if (banner.getHolder() != null) {
                banner.clearHolder();
            }
        }
        this.bannerControllers.clear();
    }

    public void resetBanners() {
        clearBanners();
        notifyDataSetChanged();
    }

    /**
     * Builds a presenter for the banner's location type, with the adapter as banner listener.
     * Expiry is posted to the main handler; by the time it runs the banner may already be gone, so
     * membership is checked before indexOfBanner, which would throw. Removal listeners get the
     * index before removeBanner shifts the list.
     */
    protected BannerPresenter createController(AdvertisingBanner banner) {
        BannerPresenterImpl controller = new BannerPresenterImpl(getContext(), this.activityRef.get(), banner, banner.getBannersContent().getLocation().getType());
        controller.setBannerListener(this);
        controller.setAdBannerListener(new AdBannerListener() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onBannerExpired() {
                BannersAdapter.this.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (!BannersAdapter.this.banners.contains(banner)) {
                            return;
                        }
                        int index = BannersAdapter.this.indexOfBanner(banner);
                        Iterator it = BannersAdapter.this.removalListeners.iterator();
                        while (it.hasNext()) {
                            BannerRemovalListener listener = (BannerRemovalListener) it.next();
                            listener.onBannerRemoved(banner, index);
                        }
                        BannersAdapter.this.removeBanner(banner);
                    }
                });
            }
        });
        return controller;
    }

    /**
     * The binder reaches holders only when they are created, so rows built before this call keep
     * the binder they had.
     */
    @Override
    public void onBind(BannerHolderBinder<BannerHolder, BannerAction> binder) {
        setHolderListener(binder);
    }

    @Override
    public void onDataChanged() {
        LOG.d("OnMailItemsAppeared");
        notifyDataSetChanged();
    }

    /**
     * May create the presenter through controllerFor before calling onAttached.
     */
    protected void attachHolder(AdvertisingBanner banner) {
        controllerFor(banner).onAttached();
    }

    @Override
    public void onMailboxChanged(MailboxView mailboxView) {
        setMailboxView(mailboxView);
    }

    /**
     * The position is computed immediately and throws if the banner is not listed; the notify is
     * posted and checked again against the item count, because removals can shrink the list before
     * the runnable runs. Example: position 3 with the list shrunk to 3 items is skipped.
     */
    @Override
    public void onBannerChanged(BannerPresenterImpl controller) {
        final int position = indexOfBanner(controller.getBanner());
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (position < BannersAdapter.this.getItemCount()) {
                    BannersAdapter.this.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Analytics are gathered before removeBanner, so the index string is the banner's position
     * while it is still listed. The close is not passed to the ads manager, unlike
     * onBannerCloseAlt.
     */
    @Override
    public void onBannerClosed(AdvertisingBanner banner) {
        AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator provider = new AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator();
        String providerTypeEvaluator = provider.evaluate(banner);
        BannerIndexEvaluator indexEvaluator = new BannerIndexEvaluator(getBanners());
        String indexEvaluator2 = indexEvaluator.evaluate(banner);
        BannerPlacementEvaluator placementEvaluator = new BannerPlacementEvaluator();
        String placementEvaluator2 = placementEvaluator.evaluate(banner);
        if (!provider.isSkipped() && !indexEvaluator.isEvaluated() && !placementEvaluator.isSkipped()) {
            MailAppDependencies.analytics(getContext()).messageListBannerAction("Close", getFolderId(), getNightModeState(), providerTypeEvaluator, indexEvaluator2, placementEvaluator2);
        }
        removeBanner(banner);
    }

    /**
     * Edit mode switches ads off; the hide animation flag is not used.
     */
    @Override
    public void onVisibilityChanged(boolean editMode, boolean isHideAnimationInProgress) {
        setAdsEnabled(!editMode);
    }

    // Bit 0: avatars shown, bit 1: snippets shown; used as the offset into BannerLayout
    private int computeAppearanceFlags() {
        boolean showAvatars = BaseSettingsActivity.isAvatarsEnabled(getContext());
        boolean expand = BaseSettingsActivity.isSnippetsEnabled(getContext());
        // Example: avatars on and snippets off give 1 + 0 = 1; both on give 3, which selects the
        // last variant of each block.
        return (showAvatars ? 1 : 0) + (expand ? 2 : 0);
    }

    /**
     * Opens the debug screen for the banner through DebugClickListener, or does nothing once the
     * activity has been collected.
     */
    @Override
    public void showDetails(AdvertisingBanner banner) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            new DebugClickListener(banner, this.bannerControllers).open(activity);
        }
    }

    /**
     * Same analytics and removal as onBannerClosed under the CloseAlt action, then tells the ads
     * manager to close the banner's current provider at its location and commits that. The
     * parallax close button leads here.
     */
    @Override
    public void onBannerCloseAlt(AdvertisingBanner banner) {
        AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator provider = new AdsMailboxFragment.AdvertisingBannerProviderTypeEvaluator();
        String providerTypeEvaluator = provider.evaluate(banner);
        BannerIndexEvaluator indexEvaluator = new BannerIndexEvaluator(getBanners());
        String indexEvaluator2 = indexEvaluator.evaluate(banner);
        BannerPlacementEvaluator placementEvaluator = new BannerPlacementEvaluator();
        String placementEvaluator2 = placementEvaluator.evaluate(banner);
        if (!provider.isSkipped() && !indexEvaluator.isEvaluated() && !placementEvaluator.isSkipped()) {
            MailAppDependencies.analytics(getContext()).messageListBannerAction("CloseAlt", getFolderId(), getNightModeState(), providerTypeEvaluator, indexEvaluator2, placementEvaluator2);
        }
        removeBanner(banner);
        getAdsManager().forLocation(banner.getBannersContent().getLocation().getType()).forProvider(banner.getCurrentProvider()).close().commit();
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Every load goes through setContent, so null content throws and an unchanged banner set is
     * skipped.
     */
    @Override
    public void onContentLoaded(BannersContent content) {
        setContent(content);
    }

    /**
     * Keeps banners whose close timestamp is 0, in their original order; any nonzero timestamp
     * drops the banner.
     */
    private List<AdvertisingBanner> filterOpen(List<AdvertisingBanner> banners) {
        List<AdvertisingBanner> sortedBanners = new ArrayList<>();
        for (AdvertisingBanner banner : banners) {
            if (banner.getCloseTimestamp() == 0) {
                sortedBanners.add(banner);
            }
        }
        return sortedBanners;
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters are not applied at this point.
     */
    private View inflateItem(BannerLayout layout) {
        return LayoutInflater.from(getContext()).inflate(layout.getItemViewResource(), (ViewGroup) null);
    }

    /**
     * Only creates presenters and sets their enabled flag; it does not call onAttached.
     */
    private void attachAll() {
        for (AdvertisingBanner banner : this.banners) {
            controllerFor(banner);
        }
    }

    /**
     * Reaches the holder only when a presenter exists and currently holds one; otherwise it does
     * nothing.
     */
    public void refreshBanner(AdvertisingBanner banner) {
        BannerHolder holder;
        BannerPresenter controller = findController(banner);
        if (controller != null && (holder = controller.getHolder()) != null) {
            holder.onRecycleState();
        }
    }

    @Override
    public void reset() {
        resetBanners();
    }

    /**
     * Called once per accepted content set, after filtering.
     */
    private void advanceBanners() {
        for (AdvertisingBanner banner : this.banners) {
            banner.moveToNext();
        }
    }

    /**
     * Mutual containsAll: true for the same banners regardless of order or repeats, and true when
     * both lists are empty.
     */
    private boolean sameBanners(BannersContent content) {
        return getBanners().containsAll(content.getBanners()) && content.getBanners().containsAll(getBanners());
    }

    /**
     * Starts listening to preferences and recomputes the flags each time an observer registers, so
     * row types follow the current settings from the first layout on.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this.prefsListener);
        this.appearanceFlags = computeAppearanceFlags();
    }

    /**
     * Stops listening to preferences each time an observer unregisters.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this.prefsListener);
    }

    /**
     * viewType is a BannerLayout ordinal produced by getItemViewType; the adapter itself becomes
     * each holder's BackPressHandler and holderListener its binder.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
    public BannerHolder createViewHolder(QuickActionView itemView, int viewType) {
        return BannerLayout.values()[viewType].createHolder(itemView, this.holderListener, this);
    }

    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewAttachedToWindow(BannerHolder holder) {
        // Attach goes through controllerFor, which creates a presenter if the holder's banner has
        // none; detach only uses an existing presenter.
        super.onViewAttachedToWindow(holder);
        attachHolder(holder.getBanner());
    }

    /**
     * Uses the same ordinal to inflate the layout that the matching createHolder expects.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
    public View createContentView(ViewGroup parent, int viewType) {
        BannerLayout holderClass = BannerLayout.values()[viewType];
        return inflateItem(holderClass);
    }

    /**
     * Marks parallax holders as focused, binds the row's presenter (creating it if needed) to the
     * holder, and sends a view event with the position when none of the four evaluators is
     * skipped.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BannerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LOG.d("bindView " + position);
        setFocusedHolder(holder);
        controllerFor(getBanner(position)).bind(holder);
        AdsMailboxFragment.BannerProviderTypeNameEvaluator holderNameEvaluator = new AdsMailboxFragment.BannerProviderTypeNameEvaluator();
        String bannerProviderTypeNameEvaluator = holderNameEvaluator.evaluate(holder);
        BannerHolderPlacementEvaluator holderPlacementEvaluator = new BannerHolderPlacementEvaluator();
        String bannerHolderPlacementEvaluator = holderPlacementEvaluator.evaluate(holder);
        AdsMailboxFragment.DisclaimerTitleEvaluator disclaimerTitleEvaluator = new AdsMailboxFragment.DisclaimerTitleEvaluator();
        String title = disclaimerTitleEvaluator.evaluate(holder);
        AdsMailboxFragment.DisclaimerDescriptionEvaluator disclaimerDescriptionEvaluator = new AdsMailboxFragment.DisclaimerDescriptionEvaluator();
        String disclaimerDescriptionEvaluator2 = disclaimerDescriptionEvaluator.evaluate(holder);
        if (!holderNameEvaluator.isSkipped() && !holderPlacementEvaluator.isSkipped() && !disclaimerTitleEvaluator.isSkipped() && !disclaimerDescriptionEvaluator.isSkipped()) {
            MailAppDependencies.analytics(getContext()).messageListBannerView(getFolderId(), getNightModeState(), bannerProviderTypeNameEvaluator, bannerHolderPlacementEvaluator, title, disclaimerDescriptionEvaluator2, position);
        }
    }

    /**
     * Only clears an existing presenter's holder; unlike attach, no presenter is created.
     */
    @Override // ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewDetachedFromWindow(BannerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        detachHolder(holder.getBanner());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return getBanners().size();
    }

    /**
     * Non-parallax holders and rebinding the already focused holder change nothing; a different
     * parallax holder first releases the previous one through its presenter.
     */
    private void setFocusedHolder(BannerHolder holder) {
        if (!(holder instanceof ParallaxBannerHolder) || holder == this.focusedHolder) {
            return;
        }
        releaseHolder();
        this.focusedHolder = holder;
    }

    public AdvertisingBanner getBanner(int position) {
        return this.banners.get(position);
    }

    /**
     * The id follows the banner's current provider, not the banner object.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        AdvertisingBanner banner = this.banners.get(position);
        return banner.getCurrentProvider().getId();
    }

    /**
     * Uses appearanceFlags as they are now, so the same position can get another type after the
     * preferences change.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        AdsProvider provider = getBanner(position).getCurrentProvider();
        BannerLayout layout = BannerLayout.find(this.appearanceFlags, provider.getType(), provider.getBannerType());
        return layout.ordinal();
    }

    /**
     * Leaves the presenter in the map, so a later attach or bind reuses it.
     */
    protected void detachHolder(AdvertisingBanner banner) {
        BannerPresenter controller = findController(banner);
        if (controller != null) {
            controller.clearHolder();
        }
    }

    /**
     * Throws IllegalStateException instead of returning -1, so callers may only pass banners that
     * are in the list.
     */
    public int indexOfBanner(AdvertisingBanner banner) {
        int index = getBanners().indexOf(banner);
        if (index == -1) {
            throw new IllegalStateException("Banner : " + banner + " doesn't exist in  current dataSet ");
        }
        return index;
    }

    /**
     * Clears the holder's bundle and, in subclasses, its images; the presenter map is left
     * untouched.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(BannerHolder holder) {
        super.onViewRecycled(holder);
        holder.clearExtras();
    }

    /**
     * Creates the presenter if needed and asks it to refresh; the position has to be inside the
     * list or getBanner throws.
     */
    public void refreshHolder(int position) {
        BannerPresenter controller = controllerFor(getBanner(position));
        controller.refresh();
    }
}
