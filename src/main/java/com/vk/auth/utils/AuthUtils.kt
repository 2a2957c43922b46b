/*
 * Holds shared helpers for the auth screens. They build account page URIs tagged with the device
 * language and convert dp and sp to pixels using the system display metrics. Other helpers hide or
 * show the keyboard through KeyboardUtils, judge whether a color or a view background is light,
 * and run code on the main thread. The system bar helpers only flip light-icon flags, on API
 * levels that support them, and do nothing on older devices.
 */
package com.vk.auth.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.core.graphics.ColorUtils
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.LangUtils

internal object AuthUtils {

    /**
     * Created on first use, bound to the main looper, and shared by all delayed or off-thread
     * posts.
     */
    private val handler = lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getPassportUriBuilder(vkUiHost: String): Uri.Builder {
        // Gives an https URI whose authority is the host, with the encoded path "account/" and a
        // lang query parameter from getDeviceLang; callers may keep adding to the builder.
        return Uri.Builder()
            .scheme("https")
            .authority(vkUiHost)
            .appendEncodedPath("account/")
            .appendQueryParameter("lang", getDeviceLang())
    }

    @JvmStatic
    fun getPassportUrl(vkUiHost: String) = getPassportUriBuilder(vkUiHost).build().toString()

    fun dp(dp: Float): Int {
        // Rounds down. With density 2.625 and 10 dp the result is 26.25, which becomes 26. Uses
        // the system resources, not an app context.
        return Math.floor((Resources.getSystem().displayMetrics.density * dp).toDouble()).toInt()
    }

    fun sp(sp: Int) = sp(sp.toFloat())

    fun sp(sp: Float): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating. With scaledDensity 3 and
        // 1.3 sp the value is 4.4, which becomes 4.
        return (Resources.getSystem().displayMetrics.scaledDensity * sp + 0.5f).toInt()
    }

    /**
     * The device's id as the API knows it: Android's id of this app on this device, or "" when
     * there is none.
     */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getDeviceLang(): String {
        return LangUtils.deviceLang
    }

    fun hideKeyboard(context: Context) {
        KeyboardUtils.hideKeyboard(context)
    }

    @UiThread
    fun hideKeyboard(view: View) {
        KeyboardUtils.hideKeyboard(view)
    }

    fun isColorLight(@ColorInt color: Int): Boolean {
        // Luminance runs from 0 for black to 1 for white, so white counts as light and black as
        // dark.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    internal fun isBackgroundLight(view: View?): Boolean {
        // Only a plain ColorDrawable background is inspected; a null view or any other background
        // is treated as light.
        return ((view?.background as? ColorDrawable)?.color?.let(::isColorLight)
            ?: true)
    }

    fun runOnMainThread(runnable: Runnable, delay: Long = 0) {
        // Runs inline only when already on the main thread with no delay. Any delay, or a call
        // from another thread, is posted to the main handler instead.
        if (Looper.myLooper() == Looper.getMainLooper() && delay == 0L) {
            runnable.run()
        } else {
			handler.value.postDelayed(runnable, delay)
        }
    }

    fun setNavigationBarIsLight(window: Window?, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && window != null) {
            val decorView = window.decorView
            var flags = decorView.systemUiVisibility
            // Sets or clears only the light-navigation-bar bit and keeps every other visibility
            // flag.
            flags = if (isLight)
                flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else
                flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            decorView.systemUiVisibility = flags
        }
    }

    internal fun setNavigationBarIsLight(view: View?, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view != null) {
            // Finds the Activity from the view's context directly or one ContextWrapper level
            // down. A deeper wrapper gives null, and then nothing changes.
            val activity = (view.context as? Activity
                ?: (view.context as? ContextWrapper)?.baseContext) as? Activity
            activity?.window?.let { setNavigationBarIsLight(it, isLight) }
        }
    }

    internal fun setStatusBarIsLight(view: View?, isLight: Boolean) {
        // The flag is set on the given view itself, not on the window's decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view != null) {
            var flags = view.systemUiVisibility
            flags = if (isLight)
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            view.systemUiVisibility = flags
        }
    }

    @UiThread
    fun showKeyboard(view: View) {
        // Focus is requested first so the keyboard opens for this view.
        view.requestFocus()
        if (view.hasWindowFocus()) {
            showKeyboardNow(view)
        } else {
            // Wait until the window gains focus, then show the keyboard once
            view.viewTreeObserver.addOnWindowFocusChangeListener(
                object : ViewTreeObserver.OnWindowFocusChangeListener {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        if (hasFocus) {
                            showKeyboardNow(view)
                            // The listener removes itself so the keyboard is shown at most once;
                            // focus-loss events leave it registered.
                            view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                        }
                    }
                }
            )
        }
    }

    fun showKeyboardNow(view: View) {
        KeyboardUtils.showKeyboard(view)
    }

}
