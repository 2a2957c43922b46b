/*
 * Adapts an interstitial ad from the Facebook Audience Network SDK to the controller's load, show
 * and cancel contract. The SDK ad object is created once, using the placement id chosen for the
 * interstitial's current provider. load() starts a request and registers this object as the SDK
 * listener. Load success and failure are passed on to the listener unless the controller has been
 * cancelled, while a click or a dismissal goes through notifyClosed so the owner refreshes.
 * Displays, clicks and errors are logged to analytics, tagged with the interstitial's location
 * type.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.AdBannerListener;
import ru.pelraro.ui.fragments.adapter.FacebookBannerBinder;
import ru.pelraro.ui.fragments.mailbox.Refreshable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FacebookInterstitial")
public class FacebookInterstitial extends InterstitialController implements InterstitialAdListener {

    private static final Log log = Log.getLog(FacebookInterstitial.class);
    private final com.facebook.ads.InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, Interstitial interstitial, Refreshable listener) {
        super(context, interstitial, listener);
        interstitialAd = new com.facebook.ads.InterstitialAd(getContext(), FacebookBannerBinder.getPlacementIdOrDefault(getContext(), getInterstitial().getCurrent()));

    }

    @Override
    public void cancel() {
        log.d("cancel");
        // The SDK ad is destroyed only on the first cancel; super.cancel() sets the flag
        // afterwards, so calling it first would skip the destroy.
        if (!isCancelled()) {
            interstitialAd.destroy();
        }
        super.cancel();
    }

    @Override
    public void load() {
        log.d("start load");
        AdsProvider current = getInterstitial().getCurrent();
        // A null provider or an empty bid falls through to a plain load without a bid; otherwise
        // the provider's bid is attached to the request.
        if (current != null && !TextUtils.isEmpty(current.getBid())) {
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                    .buildLoadAdConfig()
                    .withBid(current.getBid())
                    .withAdListener(this)
                    .build();
            interstitialAd.loadAd(loadAdConfig);
        } else {
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(this)
                    .build();
            interstitialAd.loadAd(loadAdConfig);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        log.d("onAdClicked");
        // A click destroys the ad and is treated as closing it, so the owner refreshes at once.
        ad.destroy();
        notifyClosed();
        MailAppDependencies.analytics(getContext())
                .adInterstitialClickFacebook(new AdLocationEvaluator().evaluate(getInterstitial()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log.d("onAdLoaded");
        AdBannerListener listener = getListener();
        // Callbacks that arrive after cancel() are dropped, so a cancelled controller does not
        // report a load.
        if (listener != null && !isCancelled()) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        log.d("onError : " + ad + " AdError : " + adError.getErrorMessage() + " code : " + adError.getErrorCode());
        AdBannerListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onAdFailed();
        }
        // The error is still sent to analytics even when the controller is cancelled or has no
        // listener.
        MailAppDependencies.analytics(getContext())
                .adInterstitialErrorFacebook(adError.getErrorMessage(), new AdLocationEvaluator().evaluate(getInterstitial()));
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        log.d("onInterstitialDismissed");
        notifyClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        log.d("onInterstitialDisplayed");
        MailAppDependencies.analytics(getContext())
                .adInterstitialViewFacebook(new AdLocationEvaluator().evaluate(getInterstitial()));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        log.d("onLoggingImpression");
    }

    @Override
    public void show() {
        log.d("show");
        interstitialAd.show();
    }

}
