package ru.pelraro.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

/**
 * The system bars' look for screens drawn behind them.
 */
object SystemUiUtils {

    /**
     * Colours the navigation bar; on a light colour its buttons turn dark where the system allows.
     */
    @JvmStatic
    fun applyNavigationBarStyle(activity: Activity, color: Int) {
        val window = activity.window
        window.navigationBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decor = window.decorView
            val light = color != Color.TRANSPARENT && Color.luminance(color) > 0.5f
            decor.systemUiVisibility = if (light) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }
}
