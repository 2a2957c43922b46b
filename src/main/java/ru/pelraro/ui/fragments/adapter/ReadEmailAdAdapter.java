/*
 * Builds and shows the banner of one letter. show() inflates a list-style banner view and fills
 * its title and description from the banner's current provider. It then lets the BannerHost style
 * the view for the provider's BannerType and put it on screen, and hands the host an Impression to
 * call as the letter scrolls. Actions from the view go to the host's own binder, with each action
 * reduced to its provider. The Impression uses the adapter's banner, activity and location, and
 * reports one impression for that location and provider the first time enough of the banner is
 * visible.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * One banner shown in a letter (above its text or under it): the banner's view is made for its
 * provider, styled and placed by its host, and counted as seen once half of it has been in view.
 */
public class ReadEmailAdAdapter {

    /**
     * Where a letter shows its banner.
     */
    public interface BannerHost {
        void removeBanner();

        boolean isFragmentAdded();

        void showBanner(BannersAdapter.ListBannerHolder holder);

        void registerScrollTracker(BannerImpressionHandler impressionHandler);

        BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem> createBannerBinder();

        void styleBanner(BannerType type, BannersAdapter.ListBannerHolder holder);
    }

    /**
     * How a banner is drawn: a list-like banner, or a big one of its network.
     */
    public enum BannerType {
        DEFAULT_BANNER,
        BIG_GOOGLE_BANNER,
        BIG_FACEBOOK_BANNER,
        BIG_RB_BANNER,
        BIG_MY_TARGET_BANNER;

        /**
         * Maps the provider's type to a drawing style. A missing provider, a missing type and any
         * type other than the four big ones all give DEFAULT_BANNER.
         */
        static BannerType of(AdsProvider provider) {
            if (provider == null || provider.getType() == null) {
                return DEFAULT_BANNER;
            }
            switch (provider.getType()) {
                case GOOGLE_BIG:
                    return BIG_GOOGLE_BANNER;
                case FACEBOOK_BIG:
                    return BIG_FACEBOOK_BANNER;
                case RB_SERVER_BIG:
                    return BIG_RB_BANNER;
                case MY_TARGET_BIG:
                    return BIG_MY_TARGET_BANNER;
                default:
                    return DEFAULT_BANNER;
            }
        }
    }

    private final Activity activity;
    private final AdvertisingBanner banner;
    private final BannerHost host;
    private final AdLocation.Type location;

    public ReadEmailAdAdapter(Activity activity, AdvertisingBanner banner, BannerHost host, AdLocation.Type location) {
        this.activity = activity;
        this.banner = banner;
        this.host = host;
        this.location = location;
    }

    public void show() {
        // Nothing is built without an activity or while the host's fragment is not added, since
        // the inflater below needs the activity.
        if (activity == null || !host.isFragmentAdded()) {
            return;
        }
        // The host's binder is fetched once and captured by the wrapper below. The wrapper
        // forwards each view action to it as that action's provider.
        final BannerHolderBinder<BannersAdapter.BannerHolder, BannerItem> hostBinder = host.createBannerBinder();
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.read_email_banner, null);
        BannersAdapter.ListBannerHolder holder = new BannersAdapter.ListBannerHolder(root,
                new BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction>() {
                    @Override
                    public void onBannerAction(BannersAdapter.BannerHolder bannerHolder, BannerAction action) {
                        hostBinder.onBannerAction(bannerHolder, action.getProvider());
                    }
                }, null, 2, 0);
        // The holder keeps the banner itself. Title and description are set only when a provider
        // is current; otherwise the layout's own texts stay.
        holder.banner = banner;
        AdsProvider provider = banner.getCurrentProvider();
        if (provider != null) {
            ((TextView) root.findViewById(R.id.banner_title)).setText(provider.getTitle());
            ((TextView) root.findViewById(R.id.banner_description)).setText(provider.getDescription());
        }
        // Styling runs before showBanner, so the view reaches the screen already styled. The
        // scroll tracker is registered last, once the view is in place.
        host.styleBanner(BannerType.of(provider), holder);
        host.showBanner(holder);
        host.registerScrollTracker(new Impression(holder));
    }

    /**
     * The banner counts as seen, once, when half of its height has been in the visible part.
     */
    private class Impression implements BannerImpressionHandler {

        private final BannersAdapter.BannerHolder holder;
        /**
         * Set on the first counted impression and never cleared, so each Impression tracks at most
         * once.
         */
        private boolean tracked;

        Impression(BannersAdapter.BannerHolder holder) {
            this.holder = holder;
        }

        @Override
        public BannersAdapter.BannerHolder getHolder() {
            return holder;
        }

        @Override
        public void onBannerPositioned(RectF bannerRect, float visibleTop, float visibleBottom) {
            float height = bannerRect.height();
            // The overlap of the banner with the visible band. For a banner from 100 to 300
            // (height 200) in a band from 0 to 200, it is 200 - 100 = 100; 100 * 2 is not under
            // 200, so it counts. With the band ending at 190 the overlap is 90 and it does not
            // count. No overlap gives a negative value, which never counts.
            float shown = Math.min(bannerRect.bottom, visibleBottom) - Math.max(bannerRect.top, visibleTop);
            // A banner of zero height is skipped. The current provider is checked again here
            // because tracking is keyed by it.
            if (tracked || height <= 0 || shown * 2 < height || banner.getCurrentProvider() == null) {
                return;
            }
            tracked = true;
            CommonDataManager.from(activity).getAdsManager().forLocation(location)
                    .forProvider(banner.getCurrentProvider()).impression().track();
        }
    }
}
