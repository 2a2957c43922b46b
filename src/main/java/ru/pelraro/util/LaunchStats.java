package ru.pelraro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * How many times the app has been launched, as kept in the default preferences.
 */
public final class LaunchStats {

    static final String KEY_LAUNCH_COUNT = "app_launch_count";

    private LaunchStats() {
    }

    /**
     * The recorded launches; 0 before the first one is recorded.
     */
    public static int getLaunchCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }
}
