package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Counts the days of use: the first day the app asks is day 0, each local calendar day after it
 * one more.
 */
public final class DayCounter {

    static final String KEY_FIRST_DAY = "day_counter_first_day";

    private DayCounter() {
    }

    public static int getCurrentDay(Context context) {
        long today = localEpochDay(System.currentTimeMillis());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (!preferences.contains(KEY_FIRST_DAY)) {
            preferences.edit().putLong(KEY_FIRST_DAY, today).apply();
            return 0;
        }
        return (int) (today - preferences.getLong(KEY_FIRST_DAY, today));
    }

    private static long localEpochDay(long millis) {
        long offset = TimeZone.getDefault().getOffset(millis);
        return TimeUnit.MILLISECONDS.toDays(millis + offset);
    }
}
