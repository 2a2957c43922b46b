package com.vk.core.util

import androidx.annotation.ColorInt

object ColorUtils {

    /**
     * Light means a luminance of at least 0.5, where dark text reads better.
     */
    @JvmStatic
    fun isLight(@ColorInt color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) >= 0.5

    @JvmStatic
    fun isColorLight(@ColorInt color: Int): Boolean = isLight(color)

    /**
     * A 0..1 ratio as a 0..255 alpha byte, clamped.
     */
    @JvmStatic
    fun byteAlpha(ratio: Float): Int = (ratio * 255).toInt().coerceIn(0, 255)
}
