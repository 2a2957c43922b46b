// Stand-in for the myTarget ads SDK, which no registry serves: a native ad that loads nothing and reports no ad.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

public class NativeAd {

    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context) {
    }

    public NativePromoBanner getBanner() {
        return null;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onNoAd at once, inside load, on every call; the myTarget SDK requests an ad over the
     * network and answers later through the listener.
     */
    public void load() {
        if (listener != null) {
            listener.onNoAd("no ad", this);
        }
    }

    public void registerView(View view) {
    }

    public void registerView(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
