/*
 * Converts dp to pixels by multiplying by the system display density and reads the screen's pixel
 * sizes and size class; each call reads the metrics afresh, so nothing is cached.
 */
package com.vk.core.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import kotlin.math.ceil

/**
 * Screen sizes and dp conversions from the system display metrics.
 */
object Screen {

    private val metrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics

    private fun density(): Float = metrics.density

    /**
     * Truncates toward zero: at density 2.625, dp(1) gives 2, while dpCeil(1f) gives 3.
     */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * density()).toInt()

    @JvmStatic
    fun dp(dp: Float): Int = (dp * density()).toInt()

    @JvmStatic
    fun dpFloat(dp: Float): Float = dp * density()

    @JvmStatic
    fun dpCeil(dp: Float): Int = ceil(dp * density()).toInt()

    @JvmStatic
    fun width(): Int = metrics.widthPixels

    @JvmStatic
    fun height(): Int = metrics.heightPixels

    @JvmStatic
    fun realHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun isDeviceTablet(context: Context?): Boolean {
        val configuration = (context?.resources ?: Resources.getSystem()).configuration
        // Large and xlarge layouts count as tablets; a null context falls back to the system
        // configuration.
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
