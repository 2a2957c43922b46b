/*
 * Applies a StatusBarStyleProvider to an activity by choosing one of three StatusBarUtils calls,
 * and offers a shortcut for the Leeloo style.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.ui.statusbar.ThemeUtils

object StatusBarHelper {

    // An override color takes precedence; otherwise the style decides how the bar color is applied
    @JvmStatic
    fun applyStyle(activity: Activity, configuration: StatusBarStyleProvider) {
        val overrideColor = configuration.getOverrideColor(activity)
        if (overrideColor != null) {
            // The base color is still passed next to the override; for FixedColorStatusBarStyle it
            // is 0.
            StatusBarUtils.setStatusBarColor(activity, configuration.getColor(activity), overrideColor)
        } else if (configuration.isLightStyle()) {
            StatusBarUtils.setStatusBarColor(activity, configuration.getColor(activity))
        } else {
            // Only non-light styles such as SlideStackStatusBarStyle consult the theme here.
            val isToolbarLight = ThemeUtils.isLightTheme(activity)
            StatusBarUtils.applyStatusBarStyle(activity, configuration.getColor(activity), isToolbarLight)
        }
    }

    @JvmStatic
    fun applyLeelooStyle(activity: Activity) {
        applyStyle(activity, LeelooStatusBarStyle)
    }
}
