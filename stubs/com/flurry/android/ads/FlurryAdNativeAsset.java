// Stand-in for the Flurry ads SDK, which no registry serves: one named asset of a native ad (the stand-in ad has none).
package com.flurry.android.ads;

public class FlurryAdNativeAsset {

    public String getValue() {
        return null;
    }
}
