/*
 * Styles system bars for the auth activities through two static methods. setupActivityUi makes the
 * status bar transparent, binds the toolbar theme and lets layout extend under the navigation bar.
 * styleWindow does nothing for a null window. Otherwise it lets the window draw its own bar
 * backgrounds. Where light status bars are supported, it lays content under a transparent status
 * bar and picks light or dark bar icons from the dark-theme setting. Elsewhere the status bar gets
 * a solid color.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider
import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.ViewUtils

class WindowStyler {
    companion object {

        @JvmStatic
        fun setupActivityUi(activity: Activity) {
            StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            val context = activity.applicationContext
            val themeProvider = ToolbarThemeProvider(context)
            val toolbarConfiguration = themeProvider.createTheme()
            // The toolbar theme is built from the application context, bound with null as its
            // third argument, and applied back to the activity.
            ToolbarBinder().bind(activity, toolbarConfiguration, null).applyTo(activity)

            val decor = activity.window.decorView
            // Assignment replaces every earlier visibility flag, so only the layout-stable and
            // hide-navigation layout flags remain.
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }


        @JvmStatic
        fun styleWindow(
            window: Window?,
            context: Context
        ) {
            window?.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // statusBarColor and navigationBarColor only take effect with translucent status
                // cleared and bar backgrounds drawn by the window.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Touches outside this window's bounds go to the windows behind it.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

                if (DeviceUtils.supportsLightStatusBar()) {
                    // Assigned rather than or-ed, so the value read back just below holds only
                    // these two layout flags.
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                    statusBarColor = Color.TRANSPARENT

                    // Light bar icons are cleared on the dark theme and set otherwise
                    val uiVisibility = decorView.systemUiVisibility
                    val newUiVisibility: Int
                    if (DarkThemeUtils.isDarkThemeEnabled(context)) {
                        newUiVisibility =
                            if (DeviceUtils.supportsLightNavigationBar()) {
                                // With uiVisibility equal to LAYOUT_STABLE | LAYOUT_FULLSCREEN,
                                // clearing both light flags leaves that value unchanged. The icons
                                // are then light-colored on both bars.
                                ViewUtils.removeFlag(
                                    ViewUtils.removeFlag(
                                        uiVisibility,
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    ), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                ).also {
                                    // The navigation bar color is set only where light navigation
                                    // bar flags are supported; other devices keep their color.
                                    navigationBarColor =
                                        context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                                }
                            } else {
                                ViewUtils.removeFlag(
                                    uiVisibility,
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                )
                            }
                    } else {
                        // Light theme: or-ing in the light flags asks for dark icons; the
                        // navigation flag and its color are used only where supported.
                        newUiVisibility = if (DeviceUtils.supportsLightNavigationBar()) {
                            (uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).also {
                                navigationBarColor =
                                    context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                            }
                        } else {
                            uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }

                    decorView.systemUiVisibility = newUiVisibility
                } else {
                    // Without light status bar support, no layout or icon flags are changed and
                    // the bar gets the solid leeloo_status_bar color.
                    statusBarColor = ContextCompat.getColor(context, R.color.leeloo_status_bar)
                }
            }
        }
    }
}
