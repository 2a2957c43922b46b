/*
 * Builds the in-app browser menu view and the frame layout params that place it. Both are chosen
 * by one overridable style, so a subclass that changes style switches layout and gravity together.
 */
package com.vk.superapp.browser.ui.menu

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.menu.VkBrowserMenu

open class VkBrowserMenuFactory(
    private val context: Context,
    private val delegate: VkBrowserMenu.Callback? = null
) {
    protected open val style: Style = Style.COMMON

    /**
     * COMMON inflates the standard menu layout and HORIZONTAL the horizontal one, so overriding
     * style alone also changes the layout.
     */
    protected open val layoutId: Int
        get() = when (style) {
            Style.COMMON -> R.layout.vk_browser_menu
            Style.HORIZONTAL -> R.layout.vk_browser_horizontal_menu
        }

    /**
     * Both sizes wrap content. COMMON pins the menu to the top end corner and HORIZONTAL to the
     * start edge, and both styles get the same margins.
     */
    open fun createLayoutParams(): ViewGroup.LayoutParams =
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            when (style) {
                Style.COMMON -> Gravity.TOP or Gravity.END
                Style.HORIZONTAL -> Gravity.START
            }
        ).apply {
            topMargin = Screen.dp(10f)
            rightMargin = Screen.dp(8f)
        }

    open fun createMenuView(): View {
        return VkBrowserMenu(context, layoutId).apply {
            // The qualified this picks the factory's delegate, which stays null when none was
            // passed to the constructor.
            setDelegate(this@VkBrowserMenuFactory.delegate)
        }
    }

    enum class Style {
        COMMON,
        HORIZONTAL,
    }
}
