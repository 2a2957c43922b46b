/*
 * Status bar style whose override color is the constructor's color, so StatusBarHelper always
 * takes its override branch; getColor returns 0.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

class FixedColorStatusBarStyle(private val color: Int) : StatusBarStyleProvider {

    override fun getColor(activity: Activity): Int {
        return 0
    }

    override fun isLightStyle(): Boolean {
        return true
    }

    override fun getOverrideColor(activity: Activity): Int? {
        return color
    }
}
