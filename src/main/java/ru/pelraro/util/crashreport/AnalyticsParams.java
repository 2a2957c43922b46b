package ru.pelraro.util.crashreport;

import android.content.Context;
import android.os.Build;

/**
 * The descriptions a diagnostic event carries: fixed text, the device and app, and groups of
 * them in order.
 */
public final class AnalyticsParams {

    private AnalyticsParams() {
    }

    public static AnalyticsEvent.Description of(final AnalyticsEvent.Description... descriptions) {
        return (context, lines) -> {
            for (AnalyticsEvent.Description description : descriptions) {
                description.describe(context, lines);
            }
        };
    }

    public static AnalyticsEvent.Description param(final String text) {
        return (context, lines) -> lines.add(text);
    }

    /**
     * The device, its Android version and the app version.
     */
    public static AnalyticsEvent.Description contextInfo(final Context context) {
        return (ignored, lines) -> {
            lines.add("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
            lines.add("Android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            try {
                lines.add("App version: " + context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                lines.add("App version: unknown");
            }
        };
    }

    /**
     * The context information alone.
     */
    public static AnalyticsEvent.Description create(Context context) {
        return contextInfo(context);
    }
}
