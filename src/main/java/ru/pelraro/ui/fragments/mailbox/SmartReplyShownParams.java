package ru.pelraro.ui.fragments.mailbox;

/**
 * The event of a letter's smart replies scrolled into view: whether a reply was active and
 * whether the ad banner could show beside them.
 */
public class SmartReplyShownParams implements IconProvider {

    private final boolean smartReplyActive;
    private final boolean adsBannerShown;

    public SmartReplyShownParams(boolean smartReplyActive, boolean adsBannerShown) {
        this.smartReplyActive = smartReplyActive;
        this.adsBannerShown = adsBannerShown;
    }

    public boolean isSmartReplyActive() {
        return smartReplyActive;
    }

    public boolean isAdsBannerShown() {
        return adsBannerShown;
    }
}
