package ru.pelraro.logic.analytics;

/**
 * Application-wide analytics state; the splash screen marks the first launch.
 */
public interface AnalyticsTracker {

    void setFirstLaunch(boolean firstLaunch);

    /**
     * Reports the state of this session (AnalyticsTrackCommand runs it off the main thread).
     */
    void trackSession();
}
