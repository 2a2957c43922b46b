/*
 * Loads four typefaces from font resources on first request and caches each one in a public
 * mutable field.
 */
package com.vk.core.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.vk.core.ui.design.palette.R

object FontUtils {

    /**
     * These fields are public vars, so a caller can preset or clear a typeface before the getters
     * run.
     */
    var ttCommonsMedium: Typeface? = null
    var robotoLight: Typeface? = null
    var robotoMedium: Typeface? = null
    var robotoRegular: Typeface? = null

    @JvmStatic
    fun robotoLight(context: Context): Typeface? {
        // The cached value is returned if present; otherwise the font is loaded and stored. A null
        // result is stored too, so the next call tries to load again.
        return robotoLight ?: ResourcesCompat.getFont(context, R.font.vk_roboto_light).also {
            robotoLight = it
        }
    }

    @JvmStatic
    fun robotoMedium(context: Context): Typeface? {
        return robotoMedium ?: ResourcesCompat.getFont(
            context,
            R.font.vk_roboto_medium
        ).also {
            robotoMedium = it
        }
    }

    @JvmStatic
    fun robotoRegular(context: Context): Typeface? {
        return robotoRegular ?: ResourcesCompat.getFont(
            context,
            R.font.vk_roboto_regular
        ).also {
            robotoRegular = it
        }
    }

    @JvmStatic
    fun ttCommonsMedium(context: Context): Typeface? {
        return ttCommonsMedium ?: ResourcesCompat.getFont(
            context,
            R.font.vk_tt_commons_medium
        ).also {
            ttCommonsMedium = it
        }
    }
}
