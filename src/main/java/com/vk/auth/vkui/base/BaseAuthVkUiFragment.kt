/*
 * Serves as a base for auth screens shown in the browser fragment. Its closer forwards an auth
 * result to the shared auth callback and then leaves the screen, and lifecycle callbacks are
 * relayed to a status-bar helper. That helper is created lazily on the first relayed callback and
 * is kept for the life of the fragment.
 */
package com.vk.auth.vkui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.vk.auth.main.AuthLib
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.ui.VkBrowserFragment

open class BaseAuthVkUiFragment : VkBrowserFragment() {

    /**
     * Runs for every close reason. After any Auth result has reached the callback, the back press
     * goes through AuthUtils.runOnMainThread so the host activity pops this screen.
     */
    override var closer: (VkUiCloseData) -> Unit = {
        when (it) {
            is VkUiCloseData.Logout -> if (it.showLoginPassword) {
                AuthUtils.runOnMainThread(Runnable { }, 10)
            }
            is VkUiCloseData.Auth -> {
                AuthLib.getCombinedAuthCallback().onAuth(it.authResult)
            }
            else -> Unit
        }
        AuthUtils.runOnMainThread(Runnable { activity?.onBackPressed() })
    }

    private val fragmentLifeCycle = lazy { VkAuthVkUiFragmentLifeCycle(this) }
    private val fragmentLifeCycleNotNull: VkAuthVkUiFragmentLifeCycle
        get() = fragmentLifeCycle.value

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentLifeCycleNotNull.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        fragmentLifeCycleNotNull.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLifeCycleNotNull.onViewCreated(view)
        // The keyboard is hidden each time the view is created, including after recreation.
        AuthUtils.hideKeyboard(view)
    }

    override fun provideBridge(): BaseAuthJsBrowserBridge = BaseAuthJsBrowserBridge(presenter)

    open class BaseAuthJsBrowserBridge(presenter: VkUiView.Presenter) : JsVkBrowserBridge(presenter)

    private class VkAuthVkUiFragmentLifeCycle(fragment: Fragment) : VkAuthFragmentLifeCycle(fragment) {

        // Whatever the super call decides, the status bar is then set light exactly when the
        // superapp theme is not dark, so the background argument does not decide the final state.
        override fun updateStatusBar(isBackgroundLight: Boolean) {
            super.updateStatusBar(isBackgroundLight)
            setStatusBarIsLight(!superappUi.isDarkThemeActive())
        }

        // Empty override: the navigation bar is left as it is.
        override fun updateNavigationBar(isBackgroundLight: Boolean) {}
    }
}
