package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * An event logger that drops every event, as the beta logger does once the app proves no beta.
 */
public class DummyEventLogger extends StubRadarEventLogger {

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
    }
}
