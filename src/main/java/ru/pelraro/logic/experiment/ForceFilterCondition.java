/*
 * Lets a stored preference override a fallback condition: when default shared preferences hold
 * force_filter_accept, its value forces check to true or false; otherwise the fallback decides.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ForceFilterCondition implements Condition2 {

	private enum ForceMode {
		FORCE_DENY,
		FORCE_ACCEPT,
		DO_NOT_FORCE,
	}

	private final ForceMode forceMode;
	private final Condition2 fallback;

	public ForceFilterCondition(Context context, Condition2 fallback) {
		this.fallback = fallback;
		// The mode is read once here, so later changes to the preference do not affect this
		// instance.
		forceMode = readForceMode(context);
	}

	private ForceMode readForceMode(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// contains is tested first because getBoolean's false default cannot tell a stored false
		// from an absent key.
		if (!prefs.contains("force_filter_accept")) {
			return ForceMode.DO_NOT_FORCE;
		}
		if (prefs.getBoolean("force_filter_accept", false)) {
			return ForceMode.FORCE_ACCEPT;
		}
		return ForceMode.FORCE_DENY;
	}

	@Override
	public boolean check() {
		switch (forceMode) {
			case DO_NOT_FORCE:
				return fallback.check();
			case FORCE_ACCEPT:
				return true;
			case FORCE_DENY:
				return false;
		}

		return fallback.check();
	}
}
