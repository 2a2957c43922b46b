// Stand-in for the Flurry ads SDK, which no registry serves: the callbacks of a native ad.
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
    void onFetched(FlurryAdNative ad);

    void onShowFullscreen(FlurryAdNative ad);

    void onCloseFullscreen(FlurryAdNative ad);

    void onAppExit(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);

    void onImpressionLogged(FlurryAdNative ad);

    void onExpanded(FlurryAdNative ad);

    void onCollapsed(FlurryAdNative ad);

    void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode);
}
