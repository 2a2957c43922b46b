package ru.pelraro.util.crashreport;

import android.content.Context;

import java.util.List;

/**
 * A diagnostic event; its descriptions add the lines that explain it.
 */
public interface AnalyticsEvent {

    interface Description {
        void describe(Context context, List<String> lines);
    }
}
