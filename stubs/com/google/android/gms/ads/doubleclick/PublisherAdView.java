// Stand-in for the Google Mobile Ads SDK, which no registry serves: a banner view that loads nothing and shows no ad; a load tells its listener it failed.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.Correlator;

public class PublisherAdView extends FrameLayout {

    // The SDK's "no fill" error code.
    private static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;
    private Correlator correlator;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Nothing is ever being loaded. */
    public boolean isLoading() {
        return false;
    }

    public void setManualImpressionsEnabled(boolean enabled) {
    }

    public void recordManualImpression() {
    }

    // With no ad shown there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    public Correlator getCorrelator() {
        return correlator;
    }

    public void setCorrelator(Correlator correlator) {
        this.correlator = correlator;
    }
}
