/*
 * Sets the window's status bar color and picks light or dark status bar icons through the
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit of the decor view's system UI visibility. The public methods
 * set the color first and then pass the visibility flags read beforehand to applyStatusBarIcons,
 * which chooses icons by the color's luminance. Icon changes only happen on API 23 and above.
 */
package ru.pelraro.ui.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import ru.pelraro.ui.ResIdsQuad

object StatusBarUtils {

    @JvmStatic
    fun setLightStatusBarIcons(window: Window?, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
            val flags = window.decorView.systemUiVisibility
            val newFlags = if (isLight) {
                clearFlagBits(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = newFlags
        }
    }

    /**
     * Clears mask only when it overlaps currentFlags, by flipping it with xor; with the single-bit
     * mask 0b0100, flags 0b0110 become 0b0010 and flags 0b0010 stay as they are.
     */
    private fun clearFlagBits(currentFlags: Int, mask: Int): Int = when {
        currentFlags and mask != 0 -> currentFlags xor mask
        else -> currentFlags
    }


    /**
     * A transparent color (0) falls back to the given default for the luminance check; with no
     * default it stays 0.
     */
    private fun resolveStatusBarColor(@ColorInt statusBarColor: Int, @ColorInt defaultStatusBarColor: Int?): Int = when {
        statusBarColor != 0 -> statusBarColor
        defaultStatusBarColor != null -> defaultStatusBarColor
        else -> statusBarColor
    }

    @JvmStatic
    fun getDefaultStatusBarColor(): Int {
        var defaultStatusBarColor = ResIdsQuad.thirdResId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultStatusBarColor = ResIdsQuad.fourthResId
        }
        return defaultStatusBarColor
    }

    /**
     * The window gets the raw color while icon contrast is judged on the resolved one, so a
     * transparent bar passed with a default gets icons suited to the default color.
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt statusBarColor: Int, @ColorInt defaultStatusBarColor: Int? = null) = with(activity.window) {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val currentFlags = activity.window.decorView.systemUiVisibility
        this.statusBarColor = statusBarColor

        applyStatusBarIcons(
            activity,
            resolveStatusBarColor(
                statusBarColor,
                defaultStatusBarColor
            ),
            currentFlags
        )
    }

    /**
     * On API 23 and above a transparent color leaves the icon choice to isLightTheme, since its
     * luminance of 0 would otherwise always select light icons.
     */
    @JvmStatic
    fun applyStatusBarStyle(activity: Activity, @ColorInt statusBarColor: Int, isLightTheme: Boolean) {
        val currentFlags = activity.window.decorView.systemUiVisibility

        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = statusBarColor
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarColor == Color.TRANSPARENT) {
                setLightStatusBarIcons(activity.window, isLightTheme)
            } else {
                applyStatusBarIcons(activity, statusBarColor, currentFlags)
            }
        } else {
            applyStatusBarIcons(activity, statusBarColor, currentFlags)
        }
    }

    private fun applyStatusBarIcons(activity: Activity, @ColorInt statusBarColor: Int, currentFlags: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Luminance above 0.4 sets the bit for dark icons; white (1.0) sets it, while mid gray
            // 0x808080 (about 0.22) clears it for light icons.
            val isLightBackground = ColorUtils.calculateLuminance(statusBarColor) > 0.4f
            val flags = when {
                isLightBackground -> currentFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else -> clearFlagBits(currentFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            activity.window.decorView.systemUiVisibility = flags
        }
    }
}
