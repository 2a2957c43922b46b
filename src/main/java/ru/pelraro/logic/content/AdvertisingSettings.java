package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Objects;

/**
 * How the banners of one content are placed in the mail list and when they are reloaded.
 */
public class AdvertisingSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private int firstPosition;
    private int interval;
    private int letterInjectionMin;
    private boolean foregroundReloadEnabled;
    private long folderSyncTimeout;

    /**
     * The list position of the first banner.
     */
    public int getFirstPosition() {
        return firstPosition;
    }

    /**
     * How many letters stand between two banners.
     */
    public int getInterval() {
        return interval;
    }

    /**
     * The fewest letters the list must hold before a banner is injected.
     */
    public int getLetterInjectionMin() {
        return letterInjectionMin;
    }

    public boolean isForegroundReloadEnabled() {
        return foregroundReloadEnabled;
    }

    /**
     * Banners are shown in a folder synced no longer than the timeout ago; a timeout of 0 allows
     * every folder.
     */
    public boolean isFolderAllowed(long lastSyncTime) {
        return folderSyncTimeout == 0 || System.currentTimeMillis() - lastSyncTime <= folderSyncTimeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdvertisingSettings that = (AdvertisingSettings) o;
        return firstPosition == that.firstPosition
                && interval == that.interval
                && letterInjectionMin == that.letterInjectionMin
                && foregroundReloadEnabled == that.foregroundReloadEnabled
                && folderSyncTimeout == that.folderSyncTimeout;
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstPosition, interval, letterInjectionMin, foregroundReloadEnabled, folderSyncTimeout);
    }
}
