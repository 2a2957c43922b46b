package ru.pelraro.ui.fragments.mailbox;

/**
 * How long a list item has been on screen, counting only passes where at least
 * minVisiblePercent of it showed.
 */
public class ItemVisibility {

    private final int minVisiblePercent;
    private long lastUpdateTime;
    private long visibleDuration;

    public ItemVisibility(int minVisiblePercent) {
        this.minVisiblePercent = minVisiblePercent;
    }

    public int getMinVisiblePercent() {
        return minVisiblePercent;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void addVisibleDuration(long duration) {
        visibleDuration += duration;
    }

    public long getVisibleDuration() {
        return visibleDuration;
    }
}
