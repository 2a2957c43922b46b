/*
 * Decides whether a plate may be shown, from the app launch count and the stored show count, and
 * records each showing. The constructor reads the launch count and the prefix-keyed show count and
 * closed flag, then asks the subclass for its PlatePreferences storage. Subclasses supply that
 * storage and the show rule. markShown increments the count, stamps the time and the plate id, and
 * writes the count through the storage.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.util.LaunchStats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ShowCounter")
public abstract class ShowCounter {
    static {
        Log.getLog(ShowCounter.class);
    }

    private final int showTimesLimit;
    private final boolean launchCriteriaOk;
    private final SharedPreferences prefs;
    private final String plateId;
    private final String lastModifiedKey;
    /**
     * Preference key under which markShown stores the id of the last shown plate;
     * LegacyShowCounter passes one fixed key, so every legacy counter writes to the same entry.
     */
    private final String plateIdKey;
    private PlatePreferences storage;
    private int timesShown;
    private boolean shownReported;
    private boolean closed;


    public ShowCounter(final Context context, final String prefix, final String plateId,
                       final int launchesLimit, final int showTimesLimit,
                       final String plateIdKey) {
        final int launchCount = LaunchStats.getLaunchCount(context);
        // A negative limit always fails. Example: with launchesLimit 3, 2 launches fail and 3
        // pass.
        launchCriteriaOk = launchesLimit >= 0 && launchCount >= launchesLimit;
        this.showTimesLimit = showTimesLimit;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Same suffixes as PlatePreferences uses, so with equal prefixes both read the same stored
        // count and closed flag.
        final String timesShownKey = prefix + "_times_shown";
        lastModifiedKey = prefix + "_last_modified";
        final String closedKey = prefix + "_plate_closed";
        this.plateIdKey = plateIdKey;
        timesShown = prefs.getInt(timesShownKey, 0);
        closed = prefs.getBoolean(closedKey, false);
        this.plateId = plateId;
        // Called from the constructor, before any subclass fields are set, so overrides should use
        // only their arguments.
        storage = createStorage(context, prefix);
    }

    public boolean isShownReported() {
        return shownReported;
    }

    public abstract boolean shouldShow();

    protected abstract PlatePreferences createStorage(Context context, String prefix);

    private void saveLastModified() {
        prefs.edit().putLong(lastModifiedKey, System.currentTimeMillis()).apply();
    }

    private void savePlateId() {
        prefs.edit().putString(plateIdKey, plateId).apply();
    }

    public void markShown() {
        ++timesShown;
        // Kept in memory only, so it is false again in a new instance.
        shownReported = true;
        saveLastModified();
        savePlateId();
        // The storage saves this count together with its own copies of the closed flag and app
        // version.
        storage.setTimesShown(timesShown);
        storage.save();
    }

    @Override
    public String toString() {
        return "ShowCounter{" +
                "mShowTimesLimit=" + showTimesLimit +
                ", mLaunchCriteriaIsOk=" + launchCriteriaOk +
                ", mTimesShown=" + timesShown +
                ", mShownReported=" + shownReported +
                ", mClosed=" + closed +
                '}';
    }

    /**
     * Counter whose storage also resets the show count, with a fixed key for the last plate id.
     */
    public static class LegacyShowCounter extends ShowCounter {

        public LegacyShowCounter(final Context context, final String prefix, final String plateId,
                                 final int launchesLimit, final int showTimesLimit) {
            super(context, prefix, plateId, launchesLimit, showTimesLimit,
                    "legacy_counter_last_visible_plate_id");
        }

        @Override
        protected PlatePreferences createStorage(Context context, String prefix) {
            return new LegacyPlatePreferences(context, prefix);
        }

        @Override
        public boolean shouldShow() {
            // Example: with showTimesLimit 3, a count of 2 shows and a count of 3 does not.
            return super.launchCriteriaOk && super.timesShown < super.showTimesLimit;
        }
    }
}
