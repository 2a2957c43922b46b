// Stand-in for the myTarget ads SDK, which no registry serves: the content of a native ad; none is ever loaded, so no instance is made.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner {

    private NativePromoBanner() {
    }

    public String getDomain() {
        return null;
    }

    public String getSubCategory() {
        return null;
    }

    public String getNavigationType() {
        return null;
    }

    public ImageData getIcon() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public ImageData getImage() {
        return null;
    }

    public String getCtaText() {
        return null;
    }

    public double getRating() {
        return 0;
    }

    public String getAgeRestrictions() {
        return null;
    }
}
