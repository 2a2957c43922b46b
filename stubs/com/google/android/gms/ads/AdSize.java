// Stand-in for the Google Mobile Ads SDK, which no registry serves: the size of a banner.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
