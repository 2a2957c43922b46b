/*
 * Resolves a color for the current light or dark state, preferring an explicit color and falling
 * back to a color resource.
 */
package ru.pelraro.config

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.util.DarkThemeUtils

class ThemeColors(
    @ColorRes
    private val defaultColor: Int?,
    @ColorInt
    private val lightColor: Int?,
    @ColorInt
    private val darkColor: Int?
) {

    /**
     * Parses hex strings such as "#RRGGBB" with Color.parseColor; null or empty strings become
     * null, and malformed text makes parseColor throw.
     */
    constructor(@ColorRes defaultColor: Int?, lightColor: String?, darkColor: String?) : this(
        defaultColor,
        if (!lightColor.isNullOrEmpty()) {
            Color.parseColor(lightColor)
        } else {
            null
        },
        if (!darkColor.isNullOrEmpty()) {
            Color.parseColor(darkColor)
        } else {
            null
        },
    )

    @ColorInt
    fun resolveColor(context: Context) = if (DarkThemeUtils.isDarkThemeEnabled(context)) {
        // Throws if neither a dark color nor a default resource was given.
        darkColor ?: ContextCompat.getColor(context, defaultColor!!)
    } else {
        // Same rule as the dark branch: a null light color requires a non-null defaultColor.
        lightColor ?: ContextCompat.getColor(context, defaultColor!!)
    }
}
