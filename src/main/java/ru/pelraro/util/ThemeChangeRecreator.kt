/*
 * Records whether the dark theme was on when the recreator was built. When recreateIfThemeChanged
 * is called, it recreates the activity only if the dark theme config enables recreation and the
 * current dark theme state differs from the recorded one.
 */
package ru.pelraro.util

import android.app.Activity

class ThemeChangeRecreator(private val activity: Activity) {
    private val initialDarkTheme = DarkThemeUtils.isDarkThemeEnabled(activity)
    private val shouldRecreate = DarkThemeUtils(activity).getDarkThemeConfig().isActivityRecreationEnabled()

    private val isThemeChanged
        get() = DarkThemeUtils.isDarkThemeEnabled(activity) != initialDarkTheme

    fun recreateIfThemeChanged() {
        if (shouldRecreate && isThemeChanged) {
            activity.recreate()
        }
    }
}
