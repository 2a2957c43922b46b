/*
 * Stores a plate's show count, closed flag and app version in default shared preferences under
 * keys built from a prefix. The values are loaded at construction, and save writes all three back
 * in one apply.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlatePreferences {

    private final String timesShownKey;
    private final String closedKey;
    private final String appVersionKey;
    private SharedPreferences prefs;
    private int timesShown = 0;
    private boolean closed = false;
    private int appVersion;


    public PlatePreferences(final Context context, final String prefix) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        timesShownKey = prefix + "_times_shown";
        closedKey = prefix + "_plate_closed";
        appVersionKey = prefix + "_plate_app_version";

        // Falls back to a fixed default version when nothing is stored yet.
        appVersion = prefs.getInt(appVersionKey, 32422);
        timesShown = prefs.getInt(timesShownKey, 0);
        closed = prefs.getBoolean(closedKey, false);
    }

    public void reset() {
        // Only the closed flag is cleared; the show count is kept, and the change is persisted
        // immediately.
        closed = false;
        save();
    }

    /**
     * Changes only the in-memory value; it reaches preferences on the next save.
     */
    void setTimesShown(int timesShown) {
        this.timesShown = timesShown;
    }

    public void save() {
        prefs.edit()
                .putInt(timesShownKey, timesShown)
                .putBoolean(closedKey, closed)
                .putInt(appVersionKey, appVersion)
                .apply();
    }

}
