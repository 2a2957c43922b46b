/*
 * Writes the given login to the default shared preferences under "analytics_user", replacing any
 * earlier one; apply commits it in the background.
 */
package ru.pelraro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers which login the analytics events of this install belong to.
 */
public class AnalyticsUserTracker {

    static final String PREF_ANALYTICS_USER = "analytics_user";

    private final Context context;

    private AnalyticsUserTracker(Context context) {
        this.context = context;
    }

    public static AnalyticsUserTracker from(Context context) {
        // The application context is kept when there is one, so the tracker does not hold an
        // activity.
        return new AnalyticsUserTracker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void setUser(String login) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_ANALYTICS_USER, login).apply();
    }
}
