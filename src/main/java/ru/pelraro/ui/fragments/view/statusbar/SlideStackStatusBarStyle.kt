/*
 * Supplies the slide-stack status bar color and reports a non-light style, so StatusBarHelper
 * applies it with the activity theme's lightness.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.utils.DeviceUtils

object SlideStackStatusBarStyle : StatusBarStyleProvider {

    override fun getColor(activity: Activity): Int {
        // Only the Marshmallow branch differs from LeelooStatusBarStyle; otherwise both use
        // leeloo_status_bar.
        val colorRes = if (DeviceUtils.isMarshmallow()) R.color.slide_stack_leeloo_status_bar_marshmallow else R.color.leeloo_status_bar;
        return ContextCompat.getColor(activity, colorRes)
    }

    override fun isLightStyle(): Boolean = false
}
