package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether the application was upgraded since the version last recorded.
 */
public interface ApplicationUpgradeChecker {

    boolean isUpgraded(Context context);
}
