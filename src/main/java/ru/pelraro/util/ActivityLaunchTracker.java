package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the app's launches (a mail screen created afresh) in the default preferences, where
 * LaunchStats reads them.
 */
public final class ActivityLaunchTracker {

    private ActivityLaunchTracker() {
    }

    public static void trackLaunch(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        preferences.edit().putInt(LaunchStats.KEY_LAUNCH_COUNT, LaunchStats.getLaunchCount(context) + 1).apply();
    }
}
