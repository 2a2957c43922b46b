package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Where analytics events go. The application's Locator holds the current one under this class.
 */
public interface EventLogger {

    void startSession(Context context);

    void endSession(Context context);

    void logEvent(String name, Map<String, String> parameters);

    void logRadarEvent(String name, Map<String, String> parameters);
}
