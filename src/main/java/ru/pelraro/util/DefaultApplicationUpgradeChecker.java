package ru.pelraro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Upgraded while the version stored under "app_version" in the default preferences (written once
 * the upgrade actions have run) differs from this build's 32422.
 */
public class DefaultApplicationUpgradeChecker implements ApplicationUpgradeChecker {

    @Override
    public boolean isUpgraded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("app_version", 0L) != 32422L;
    }
}
