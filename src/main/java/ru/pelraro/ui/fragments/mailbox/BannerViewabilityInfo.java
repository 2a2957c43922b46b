package ru.pelraro.ui.fragments.mailbox;

/**
 * How long one banner has been seen in the list: the share of its height (in percent) that must
 * be on screen for it to count as visible, the time it has counted as visible so far, and when it
 * was last seen, in milliseconds.
 */
public class BannerViewabilityInfo {

    private final int viewabilityPercent;
    private long shownTime;
    private long lastShownTime;

    public BannerViewabilityInfo(int viewabilityPercent) {
        this.viewabilityPercent = viewabilityPercent;
    }

    public int getViewabilityPercent() {
        return viewabilityPercent;
    }

    public long getShownTime() {
        return shownTime;
    }

    public void addShownTime(long time) {
        shownTime += time;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }
}
