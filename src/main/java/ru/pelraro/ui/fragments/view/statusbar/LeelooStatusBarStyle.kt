/*
 * Supplies the Leeloo status bar color, using a separate resource when DeviceUtils.isMarshmallow()
 * is true, and reports a light style; StatusBarHelper.applyLeelooStyle applies this object.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.utils.DeviceUtils

object LeelooStatusBarStyle : StatusBarStyleProvider {

    override fun getColor(activity: Activity): Int {
        val colorRes = if (DeviceUtils.isMarshmallow()) R.color.leeloo_status_bar_marshmallow else R.color.leeloo_status_bar
        return ContextCompat.getColor(activity, colorRes)
    }

    /**
     * true sends StatusBarHelper down the plain setStatusBarColor path.
     */
    override fun isLightStyle(): Boolean = true
}
