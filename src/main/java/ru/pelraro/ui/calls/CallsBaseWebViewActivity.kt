/*
 * Base for the calls web view screens that restyles the window bars and supplies the calls toolbar
 * colours. applyWindowStyle runs after super.onCreate, so it acts on the window the parent
 * activity has already set up.
 */
package ru.pelraro.ui.calls

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewPresenter
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.ViewUtils

abstract class CallsBaseWebViewActivity<P : WebViewPresenter, I : WebViewInteractor> : AbstractAuthorizedWebViewActivity<P, I>() {

    private fun applyWindowStyle(window: Window?, context: Context) {
        if (window == null) {
            return
        }
        window.apply {
            // Clearing the translucent status flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // are needed for statusBarColor to take effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, R.color.calls_web_view_status_bar)
                if (DeviceUtils.isLightStatusBarSupported()) {
                    // Light-bar flags are removed so the system draws light icons over the status
                    // bar colour and the black navigation bar. The navigation bar changes only
                    // when DeviceUtils reports light navigation bar support.
                    var systemUiVisibility = decorView.systemUiVisibility
                    systemUiVisibility = ViewUtils.removeFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    if (DeviceUtils.isLightNavigationBarSupported()) {
                        systemUiVisibility = ViewUtils.removeFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                        navigationBarColor = Color.BLACK
                    }
                    decorView.systemUiVisibility = systemUiVisibility
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle(window, this)
    }

    override fun getToolbarTheme(): ToolbarConfiguration {
        return CallsToolbarTheme(this)
    }
}
