/*
 * Base for a welcome screen step built on an AppCompatActivity: subclasses lay out the screen in
 * setup, and create always returns the LeelooWelcomeStep subclass.
 */
package ru.pelraro.ui.welcome

import android.app.Activity
import android.view.Window
import androidx.appcompat.app.AppCompatActivity

abstract class WelcomeStep(private val activity: AppCompatActivity) {

    companion object {
        @JvmStatic
        fun create(activity: AppCompatActivity): WelcomeStep {
            return LeelooWelcomeStep(activity)
        }

        /**
         * Lays a sign-in screen out under the transparent system bars, as the welcome step does.
         */
        @JvmStatic
        fun applyTo(activity: Activity) = applyFullscreenFlags(activity)

        /**
         * Makes both system bars transparent and replaces every existing system UI visibility flag
         * with LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION, so content is laid out behind the
         * navigation bar while the bars stay visible.
         */
        fun applyFullscreenFlags(activity: Activity) {
            val window: Window = activity.getWindow()
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT)
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT)
            val decorView = window.getDecorView()
            val flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            decorView.setSystemUiVisibility(flags)
        }
    }

    protected fun getActivity(): AppCompatActivity = activity

    abstract fun setup()
}
