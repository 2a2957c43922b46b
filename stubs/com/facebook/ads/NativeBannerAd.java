// Stand-in for the Facebook Audience Network SDK, which no registry serves: an icon-only native ad (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, ImageView iconView, List<View> clickableViews) {
    }
}
