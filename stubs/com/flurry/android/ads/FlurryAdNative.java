// Stand-in for the Flurry ads SDK, which no registry serves: a native ad that loads nothing; a fetch reports a fetch error to its listener.
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

public class FlurryAdNative {

    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public boolean isReady() {
        return false;
    }

    public void fetchAd() {
        if (listener != null) {
            listener.onError(this, FlurryAdErrorType.FETCH, 0);
        }
    }

    public FlurryAdNativeAsset getAsset(String assetName) {
        return null;
    }

    public void setTrackingView(View view) {
    }

    public void removeTrackingView() {
    }
}
