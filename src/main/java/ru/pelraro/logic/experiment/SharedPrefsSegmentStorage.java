/*
 * Keeps the segment flag in default shared preferences under one fixed key.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SharedPrefsSegmentStorage implements RandomSegment.SegmentStorage {

	private final SharedPreferences preferences;

	public SharedPrefsSegmentStorage(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public void save(boolean isExperimental) {
		// apply writes to disk in the background, but reads made afterwards in the same process
		// already see the new value.
		preferences.edit().putBoolean("is_experimental_segment", isExperimental).apply();
	}

	@Override
	public boolean hasStored() {
		return preferences.contains("is_experimental_segment");
	}

	@Override
	public boolean load() {
		// The false default matters only if load is called without hasStored being checked first.
		return preferences.getBoolean("is_experimental_segment", false);
	}
}
