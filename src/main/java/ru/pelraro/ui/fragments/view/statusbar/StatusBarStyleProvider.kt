/*
 * What StatusBarHelper reads: base color, light flag, and an optional override color that defaults
 * to null.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

interface StatusBarStyleProvider {

    fun getColor(activity: Activity): Int

    fun isLightStyle(): Boolean

    fun getOverrideColor(activity: Activity): Int? = null
}
