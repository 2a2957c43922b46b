/*
 * Maps each ad network to the objects that show its ads. A caller holding one AdsBinderFactory
 * asks it for a list banner presenter, a parallax banner presenter, an interstitial loader or a
 * read-email banner binder, and the chosen implementation decides the concrete class. An
 * implementation that cannot serve a kind throws UnsupportedOperationException, so callers may
 * only request kinds the chosen network supports. The interface extends Serializable, so the
 * chosen factory can be serialized together with whatever object holds it. MyTargetBig and
 * FacebookBig inherit everything from their parent and swap only the banner factory.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.FacebookInterstitial;
import ru.pelraro.ui.fragments.FlurryInterstitialAd;
import ru.pelraro.ui.fragments.InterstitialAdBanner;
import ru.pelraro.ui.fragments.adapter.banners.AccountNameLoader;
import ru.pelraro.ui.fragments.adapter.banners.MyTargetBannerFactory;
import ru.pelraro.ui.fragments.adapter.banners.MyTargetBigBannerFactory;
import ru.pelraro.ui.fragments.adapter.nativeads.NativeAdFactory;
import ru.pelraro.ui.fragments.adapter.nativeads.NativeBannerAdFactory;
import ru.pelraro.ui.fragments.mailbox.Refreshable;
import ru.pelraro.utils.Locator;

public interface AdsBinderFactory extends Serializable {

    /**
     * Builds the presenter for a banner shown at the given location type. Google, Facebook,
     * FacebookBig, MyTarget, MyTargetBig, Flurry and PubNativeCarousel hand the listener on. Plain
     * PubNative does not pass the listener; it and PubNativeCarousel are the only ones that use
     * the activity.
     */
    BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener);

    /**
     * Only PubNative returns a presenter here, a SectionHolder. Every other implementation shown,
     * including its subclass PubNativeCarousel, throws UnsupportedOperationException.
     */
    BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type);

    /**
     * PubNative and PubNativeCarousel throw here. Google and Facebook (and FacebookBig) give the
     * loader only the application context. MyTarget, MyTargetBig and Flurry give it the activity
     * itself.
     */
    InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView);

    /**
     * Google is the only implementation that returns a binder here; every other implementation
     * throws UnsupportedOperationException.
     */
    AdBannerBinder createReadEmailBannerBinder(Context applicationContext, AdvertisingBanner banner);

    @SuppressWarnings("UnusedParameters")
    class Google implements AdsBinderFactory {

        /**
         * Fixed value, so serialized instances stay readable as long as the class stays
         * compatible.
         */
        private static final long serialVersionUID = -5692829579597641244L;

        public Google() {
            super();
        }

        @Override
        public GoogleBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            // The covariant return type narrows the result to GoogleBannerBinder; the activity
            // parameter is not used.
            return new GoogleBannerBinder(context, banner, type, listener);
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView) {
            // Passing getApplicationContext means the loader is not handed the activity object.
            return new GoogleInterstitial(activity.getApplicationContext(), actualInterstitial, refreshableView);
        }

        @Override
        public AdBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            // The cast requires the application object to be a MailApplication; any other
            // Application type makes it throw ClassCastException.
            MailApplication application = (MailApplication) context.getApplicationContext();
            // Reads the ads manager from the application's data manager and gives it to the binder
            // together with the banner.
            return new GoogleReadEmailBannerBinder(context, application.getDataManager().getAdsManager(), banner);
        }
    }

    @SuppressWarnings("UnusedParameters")
    class Facebook implements AdsBinderFactory {

        private static final long serialVersionUID = 2169036309959738412L;

        public Facebook() {
            super();
        }

        @Override
        public FacebookBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            // Facebook builds banners through NativeBannerAdFactory; FacebookBig differs from it
            // only by passing NativeAdFactory instead.
            return new FacebookBannerBinder(context, banner, type, listener, new NativeBannerAdFactory());
        }

        @Override
        public InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView) {
            return new FacebookInterstitial(activity.getApplicationContext(), actualInterstitial, refreshableView);
        }

        @Override
        public AdBannerBinder createReadEmailBannerBinder(Context applicationContext, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

    @SuppressWarnings("UnusedParameters")
    class PubNative implements AdsBinderFactory {

        private static final long serialVersionUID = -575445202243779121L;

        public PubNative() {
            super();
        }

        @Override
        public BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            // The listener is not passed on; the activity is passed, unlike the other networks'
            // banner binders.
            return new NativeAdBannerBinder(context, activity, banner, type);
        }

        @Override
        public InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView) {
            throw new UnsupportedOperationException("not yet");
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            return new SectionHolder(context, banner, type);
        }

        @Override
        public AdBannerBinder createReadEmailBannerBinder(Context applicationContext, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Declares no constructor, so the implicit no-argument one is used; MyTargetBig inherits every
     * method except createBannerBinder.
     */
    class MyTarget implements AdsBinderFactory {
        private static final long serialVersionUID = 295238352876757059L;


        @Override
        public BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            // The AccountNameLoader is looked up through Locator from the given context on every
            // call, then passed to the presenter with the MyTarget banner factory.
            AccountNameLoader accountLoader = Locator.from(context).locate(AccountNameLoader.class);
            return new AdBannerPresenter(context, banner, type, listener, new MyTargetBannerFactory(), accountLoader);
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView) {
            // Gets the activity itself rather than its application context.
            return new InterstitialAdBanner(activity, actualInterstitial, refreshableView);
        }

        @Override
        public AdBannerBinder createReadEmailBannerBinder(Context applicationContext, AdvertisingBanner banner) {
            throw new UnsupportedOperationException("not supported yet");
        }
    }

    /**
     * Identical to MyTarget except for the banner factory; the interstitial loader and the two
     * throwing methods are inherited.
     */
    class MyTargetBig extends MyTarget {

        @Override
        public BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            AccountNameLoader accountLoader = Locator.from(context).locate(AccountNameLoader.class);
            return new AdBannerPresenter(context, banner, type, listener, new MyTargetBigBannerFactory(), accountLoader);
        }
    }

    /**
     * Inherits Facebook's interstitial loader and its throwing methods; only the native ad factory
     * used for banners differs.
     */
    class FacebookBig extends Facebook {

        @Override
        public FacebookBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            return new FacebookBannerBinder(context, banner, type, listener, new NativeAdFactory());
        }
    }

    class Flurry implements AdsBinderFactory {

        private static final long serialVersionUID = 9041814566935462596L;

        @Override
        public BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            return new FlurryBannerBinder(context, banner, type, listener);
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public InterstitialLoader createInterstitialsBinder(FragmentActivity activity, Interstitial actualInterstitial, Refreshable refreshableView) {
            // Like MyTarget, hands the activity itself to the interstitial.
            return new FlurryInterstitialAd(activity, actualInterstitial, refreshableView);
        }

        @Override
        public AdBannerBinder createReadEmailBannerBinder(Context applicationContext, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }
    }


    /**
     * Swaps the banner presenter for DisclaimerNativeBannerBinder, which, unlike PubNative's,
     * receives the listener. Overrides the parallax method to throw and inherits PubNative's
     * throwing interstitial and read-email methods.
     */
    class PubNativeCarousel extends PubNative {

        private static final long serialVersionUID = -6151680291668848666L;

        @Override
        public BannerPresenter createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, AdBannerListener listener) {
            return new DisclaimerNativeBannerBinder(context, activity, banner, type, listener);
        }

        @Override
        public BannerPresenter createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }
}
