package ru.pelraro.logic.analytics;

/**
 * Application-wide analytics state; the splash screen marks the first launch.
 */
public interface AnalyticsTracker {

    void setFirstLaunch(boolean firstLaunch);
}
