/*
 * Picks one of two color resources for a plate from its theme: Light and Dark always use their own
 * resource, and Auto follows the DarkThemeUtils check.
 */
package ru.pelraro.config

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.util.DarkThemeUtils

class PlateThemeColors(
    private val plateTheme: CustomPlateInfo.PlateTheme, @ColorRes private val lightColor: Int,
    @ColorRes private val darkColor: Int
) {

    @ColorInt
    fun resolveColor(context: Context): Int = when (plateTheme) {
        // Checked on every call, so a theme switch changes the result without rebuilding this
        // object.
        CustomPlateInfo.PlateTheme.Auto -> if (DarkThemeUtils.isDarkThemeEnabled(context)) {
            ContextCompat.getColor(context, darkColor)
        } else {
            ContextCompat.getColor(context, lightColor)
        }
        CustomPlateInfo.PlateTheme.Light -> ContextCompat.getColor(context, lightColor)
        CustomPlateInfo.PlateTheme.Dark -> ContextCompat.getColor(context, darkColor)
    }
}
