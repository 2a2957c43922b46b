/*
 * Shared loading lifecycle for banners filled by an external ad SDK. Subclasses supply hasAd and
 * requestAd. This class makes loadAd issue at most one request per instance, runs a timeout on a
 * Handler and reports results to an AdBannerListener. A timeout or error tells the listener once
 * and then drops it, but every error is still sent to analytics.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.os.Handler;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ExternalProviderBannerBinder")
public abstract class ExternalProviderBannerBinder<T extends BannersAdapter.BannerHolder> extends BannerPresenter<T> {

    private final static Log log = Log.getLog(ExternalProviderBannerBinder.class);

    private AdBannerListener listener;
    private boolean loadStarted;
    private boolean timedOut;
    /**
     * Fires only while a holder is bound; clearHolder cancels it first, so an unbound banner is
     * not failed by a late timeout.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getHolder() != null) {
                markTimedOut();
                notifyError("timeout");
            }
        }
    };
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * binder.
     */
    private final Handler handler = new Handler();

    protected ExternalProviderBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type locationType, AdBannerListener listener) {
        super(context, banner, locationType);
        this.listener = listener;
    }

    private void clearListener() {
        listener = null;
    }

    @Override
    protected void clearHolder() {
        cancelTimeout();
        super.clearHolder();
    }

    public void markTimedOut() {
        timedOut = true;
    }

    AdBannerListener getListener() {
        return listener;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    protected abstract boolean hasAd();

    protected final void loadAd() {
        log.d("load ad requested");
        // loadStarted is private and never reset, so every later call returns without a new
        // request.
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        log.d("load ad applied");
        requestAd();
    }

    protected abstract void requestAd();

    protected void notifyAdLoaded() {
        if (getListener() != null && getHolder() != null) {
            getListener().onBannerLoaded();
        }
    }

    protected void notifyError(String type) {
        if (getListener() != null && getHolder() != null) {
            getListener().onBannerLoadFailed();
            clearListener();
        }
        MailAppDependencies.analytics(getContext()).badAdBindError(type);
    }

    protected void startTimeout() {
        // The delay comes from the provider; cancelTimeout removes every pending post of this
        // runnable.
        handler.postDelayed(timeoutRunnable, getProvider().getDelayTimeout());
    }

    protected void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected int getItemBackgroundRes() {
        return hasAd() ? R.drawable.google_banner_list_item_bg : super.getItemBackgroundRes();
    }

    @Override
    public boolean isTrackable() {
        return hasAd();
    }
}
