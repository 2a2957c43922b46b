package ru.pelraro.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point

/**
 * The screen's size and class.
 */
object ScreenUtils {

    /** The screen's width (x) and height (y) in pixels, in its current orientation. */
    @JvmStatic
    fun getScreenSize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    /** Whether the screen is of the large size class or above (tablets). */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
