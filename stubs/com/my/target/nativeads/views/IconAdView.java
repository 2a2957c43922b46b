// Stand-in for the myTarget ads SDK, which no registry serves: the view an ad's icon shows in; no ad is loaded, so it stays empty.
package com.my.target.nativeads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconAdView extends ImageView {

    public IconAdView(Context context) {
        super(context);
    }

    public IconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
