/*
 * Converts radar events into RadarEvent objects, queues them in memory and flushes the queue to
 * the shared file store when a session ends. The other logger callbacks have no effect.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;

public class RadarEventLogger implements EventLogger {

    private final RadarEventQueue queue;

    public RadarEventLogger(Context context) {

        // The store is a singleton that keeps the first context it receives, so the application
        // context is passed.
        queue = new RadarEventQueue(FileRadarEventStore.getInstance(context.getApplicationContext()),
                Locator.locate(context, RequestArbiter.class));
    }

    private void addEventTime(Map<String, String> data) {
        // Stored as the decimal string of the current time in milliseconds since the epoch.
        data.put("event_time", String.valueOf(System.currentTimeMillis()));
    }


    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
        queue.flush();
    }

    @Override
    public void logEvent(String id, Map<String, String> parameters) {
    }

    /**
     * Mutates the caller's map. For example, {"account":"a","x":"1"} becomes
     * {"x":"1","event_time":"<millis>"}, with account "a". If the account is missing or empty, the
     * key is not removed and the account passed on is null or empty.
     */
    private RadarEvent createEvent(String id, Map<String, String> parameters) {
        String account = parameters.get("account");
        if (!TextUtils.isEmpty(account)) {
            parameters.remove("account");
        }
        addEventTime(parameters);
        return new RadarEvent(id, account, parameters);
    }

    @Override
    public void logRadarEvent(String id, Map<String, String> parameters) {
        queue.addEvent(createEvent(id, parameters));
    }
}
