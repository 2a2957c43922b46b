package ru.pelraro.ads.manager;

import android.content.Context;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import ru.pelraro.utils.Locator;

/**
 * The AdsManager2 of the application. No app-wall ad network is served to this build, so a load
 * completes with nothing loaded.
 */
public class AdsManagerFactory implements AdsManager2 {

    private final Context context;

    public AdsManagerFactory(Context context) {
        this.context = context;
    }

    /**
     * The AdsManager2 registered for the application.
     */
    public static AdsManager2 from(Context context) {
        return Locator.locate(context, AdsManager2.class);
    }

    @Override
    public void load(Listener listener) {
        listener.onCompleted(null);
    }

    @Override
    public void onBannerBound(String source, NativeAppwallBanner banner) {
        // Nothing was loaded, so there is no ad network to tell.
    }

    @Override
    public void handleClick(int slot, NativeAppwallBanner banner) {
        // Nothing was loaded, so there is no ad network to tell of the click.
    }
}
