// Stand-in for the Google Mobile Ads SDK, which no registry serves: a banner view that loads nothing and shows no ad.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
    }
}
