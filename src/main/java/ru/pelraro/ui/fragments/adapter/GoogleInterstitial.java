/*
 * Wraps a DoubleClick interstitial in the app's interstitial controller. The constructor sets the
 * ad unit and a listener, load starts a request, and show displays the ad only after the listener
 * has seen it load and while the controller is not cancelled. The listener reports load failures
 * and openings to analytics with the ad's location, and its close callback hands on to the
 * controller's close notification.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.InterstitialController;
import ru.pelraro.ui.fragments.mailbox.Refreshable;

/**
 * Google (DoubleClick) interstitial under the current provider's placement. A failed load is
 * reported to analytics; once the ad is shown and closed, the screen behind it refreshes unless the
 * controller was cancelled.
 */
public class GoogleInterstitial extends InterstitialController {

    private final PublisherInterstitialAd interstitialAd;

    private boolean loaded;

    public GoogleInterstitial(Context context, Interstitial interstitial, Refreshable listener) {
        super(context, interstitial, listener);
        interstitialAd = new PublisherInterstitialAd(context);
        AdsProvider current = interstitial.getCurrent();
        // Without a current provider, no ad unit is set.
        if (current != null) {
            interstitialAd.setAdUnitId(current.getPlacementId());
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only this flag lets show go ahead, so a show that comes before this callback
                // displays nothing.
                loaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MailAppDependencies.analytics(getContext())
                        .adInterstitialError(errorCode, new AdLocationEvaluator().evaluate(getInterstitial()));
            }

            @Override
            public void onAdOpened() {
                MailAppDependencies.analytics(getContext())
                        .adInterstitialView(new AdLocationEvaluator().evaluate(getInterstitial()));
            }

            @Override
            public void onAdClosed() {
                notifyClosed();
            }
        });
    }

    @Override
    public void load() {
        new DoubleClickAdLoader().loadInterstitialAd(interstitialAd, new PublisherAdRequest.Builder().build());
    }

    @Override
    public void show() {
        // A show before the load finishes or after cancel does nothing, and this class does not
        // try the show again later.
        if (loaded && !isCancelled()) {
            interstitialAd.show();
        }
    }
}
