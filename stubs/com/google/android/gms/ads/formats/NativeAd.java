// Stand-in for the Google Mobile Ads SDK, which no registry serves: the base of the native ad formats and their images.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
