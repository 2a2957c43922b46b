/*
 * Reports a diagnostic event at level E as one newline-joined text with an optional throwable: the
 * first line is the message, prefixed with the event name when create gave one, and the
 * Description then appends its lines using the builder's context. A null Description leaves only
 * that first line.
 */
package ru.pelraro.util.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reports a diagnostic event with its message, error and descriptions to the error log, one
 * line each. An event made by from(context) is named by its message.
 */
@LogConfig(logLevel = Level.E, logTag = "AnalyticsEventBuilder")
public class AnalyticsEventBuilder {

    private static final Log LOG = Log.getLog(AnalyticsEventBuilder.class);

    private final Context context;
    private final String eventName;

    private AnalyticsEventBuilder(Context context, String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    public static AnalyticsEventBuilder create(Context context, String eventName) {
        return new AnalyticsEventBuilder(context, eventName);
    }

    public static AnalyticsEventBuilder from(Context context) {
        return new AnalyticsEventBuilder(context, null);
    }

    public void report(String message, AnalyticsEvent.Description params) {
        report(message, null, params);
    }

    public void report(String message, Throwable error, AnalyticsEvent.Description params) {
        List<String> lines = new ArrayList<>();
        // With eventName "Crash" and message "oom" the line reads "Crash: oom"; a builder made by
        // from gives just "oom".
        lines.add(eventName != null ? eventName + ": " + message : message);
        if (params != null) {
            params.describe(context, lines);
        }
        // Printed only once Log.setHandlers has supplied handlers.
        LOG.e(String.join("\n", lines), error);
    }
}
