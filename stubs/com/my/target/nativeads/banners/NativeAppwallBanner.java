// Stand-in for the myTarget ads SDK, which no registry serves: an app-wall banner with no highlight, since no ad is ever loaded.
package com.my.target.nativeads.banners;

public class NativeAppwallBanner {

    private String title;

    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isItemHighlight() {
        return false;
    }

    public boolean isRequireCategoryHighlight() {
        return false;
    }
}
