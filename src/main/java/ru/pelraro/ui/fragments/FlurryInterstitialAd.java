/*
 * Wraps a Flurry interstitial behind InterstitialController. load fetches the ad, Flurry's
 * callbacks report loaded or failed to the controller's listener, and show displays the ad only
 * once it is ready. Each ad is built for the weakly held activity and a placement id from the
 * current interstitial config, and a stored preference can switch on test targeting. Fetch errors
 * rebuild and refetch the ad. Closing or clicking refreshes the listener, and display, click and
 * error events go to analytics with the evaluated ad location. A cancelled controller stops
 * calling the listener.
 */
package ru.pelraro.ui.fragments;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.AdBannerListener;
import ru.pelraro.ui.fragments.mailbox.Refreshable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
        logLevel = Level.D,
        logTag = "FlurryInterstitial"
)
public class FlurryInterstitialAd extends InterstitialController implements FlurryAdInterstitialListener {
    private static final Log LOG = Log.getLog(FlurryInterstitialAd.class);
    /**
     * Held weakly so the controller does not keep the activity alive; it is read again each time
     * an ad is built.
     */
    private final WeakReference<FragmentActivity> activityRef;
    /**
     * Replaced by onFetched with the instance Flurry delivers and by the retry path with a new
     * one; load, show and close act on whichever is current.
     */
    private FlurryAdInterstitial ad;
    /**
     * Counts fetch retries over the whole life of the controller.
     */
    private int retryCount;

    public FlurryInterstitialAd(FragmentActivity activity, Interstitial interstitial, Refreshable refreshable) {
        super(activity.getApplicationContext(), interstitial, refreshable);
        this.activityRef = new WeakReference<>(activity);
        this.ad = this.createAd();
    }

    private FlurryAdInterstitial createAd() {
        FragmentActivity activity = this.activityRef.get();
        // If the activity has already been collected, a new FragmentActivity is passed instead.
        FlurryAdInterstitial interstitialAd = new FlurryAdInterstitial(activity != null ? activity : new FragmentActivity(), this.resolvePlacementId());
        interstitialAd.setListener(this);
        // This boolean preference is false by default; only when it is true are test ads enabled
        // through targeting, otherwise no targeting is set.
        boolean detectByIp = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("use_usa_location_secret_key", false);
        if(detectByIp) {
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(true);
            interstitialAd.setTargeting(targeting);
        }

        return interstitialAd;
    }

    private String resolvePlacementId() {
        String placementId = this.getInterstitial().getCurrent().getPlacementId();
        // A null or empty placement id falls back to a fixed default placement name.
        if(TextUtils.isEmpty(placementId)) {
            placementId = "Android - myMail App Start";
        }

        return placementId;
    }

    private boolean isAdReady() {
        return this.ad.isReady();
    }

    @Override
    public void load() {
        LOG.d("load");
        this.ad.fetchAd();
    }

    @Override
    public void show() {
        // When the ad is not ready, show does nothing and no listener callback fires.
        if (this.isAdReady()) {
            this.ad.displayAd();
        }
    }

    @Override
    public void onFetched(FlurryAdInterstitial ad) {
        LOG.d("onFetched");
        // Keeps the delivered instance so that show and destroy act on it.
        this.ad = ad;
        AdBannerListener listener = this.getListener();
        // Cancellation only silences the loaded callback; the ad stays fetched.
        if(listener != null && !this.isCancelled()) {
            listener.onInterstitialLoaded();
        }

    }

    @Override
    public void onRendered(FlurryAdInterstitial ad) {
        LOG.d("onRendered");
    }

    @Override
    public void onDisplay(FlurryAdInterstitial ad) {
        LOG.d("onDisplay");
        MailAppDependencies.analytics(this.getContext()).adInterstitialViewFlurry((new InterstitialController.AdLocationEvaluator()).evaluate(this.getInterstitial()));
    }

    @Override
    public void onClose(FlurryAdInterstitial ad) {
        LOG.d("onClose");
        // The AdBannerListener is used here as a Refreshable.
        Refreshable refreshable = this.getListener();
        if(refreshable != null && !this.isCancelled()) {
            refreshable.refresh();
        }
        // Destroyed whether or not the listener was refreshed.
        this.ad.destroy();

    }

    @Override
    public void onAppExit(FlurryAdInterstitial ad) {
        LOG.d("onAppExit");
    }

    @Override
    public void onClicked(FlurryAdInterstitial ad) {
        LOG.d("onClicked");
        Refreshable refreshable = this.getListener();
        // Click analytics are sent only together with the refresh, so clicks without a listener or
        // after cancellation go unrecorded.
        if(refreshable != null && !this.isCancelled()) {
            refreshable.refresh();
            MailAppDependencies.analytics(this.getContext()).adInterstitialClickFlurry((new InterstitialController.AdLocationEvaluator()).evaluate(this.getInterstitial()));
        }

    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial ad) {
        LOG.d("onVideoCompleted");
    }

    @Override
    public void onError(FlurryAdInterstitial ad, FlurryAdErrorType adErrorType, int errorCode) {
        LOG.d("onError : " + adErrorType + " i = " + errorCode);
        LOG.d("onError mRetryCount : " + this.retryCount);
        // Only fetch errors are retried while the activity is alive, each time with a freshly
        // built ad that replaces the destroyed one. The && stops other errors, and a fetch error
        // after the activity is gone, from touching the count; those report failure. retryCount
        // is never reset, so this controller retries at most 9 times in its lifetime, and the
        // 10th fetch error reports failure.
        if(adErrorType == FlurryAdErrorType.FETCH && this.activityRef.get() != null && ++this.retryCount < 10) {
            this.ad.destroy();
            this.ad = this.createAd();
            this.ad.fetchAd();
        } else {
            AdBannerListener listener = this.getListener();
            // Returning here also skips the error analytics below, so these failures are not
            // recorded, while every retried error is.
            if(listener == null || this.isCancelled()) {
                return;
            }
            listener.onInterstitialFailed();
        }

        MailAppDependencies.analytics(this.getContext()).adInterstitialErrorFlurry(adErrorType.toString(), (new InterstitialController.AdLocationEvaluator()).evaluate(this.getInterstitial()));
    }
}
