/*
 * Keeps the system bars in step with a fragment's background. On resume, and when the fragment is
 * shown again, it checks whether the view background is light and sets the bar icon style to
 * match. It also makes the status bar transparent and paints the navigation bar and window
 * background with the background color. onViewCreated makes the view lay out behind the system
 * bars and sends window insets to KeyboardController; onResume asks for insets again so the
 * keyboard state is refreshed.
 */
package com.vk.auth.utils

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.fragment.app.Fragment

open class VkAuthFragmentLifeCycle(val fragment: Fragment) {

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val isLight = AuthUtils.isBackgroundLight(fragment.view)
            updateStatusBar(isLight)
            updateNavigationBar(isLight)
        }
    }

    fun onResume() {
        val isLight = AuthUtils.isBackgroundLight(fragment.view)
        updateStatusBar(isLight)
        updateNavigationBar(isLight)
        fragment.view?.requestApplyInsets()
    }

    fun onViewCreated(view: View) {
        view.setOnApplyWindowInsetsListener { _, insets ->
            onApplyWindowInsets(
                Rect(
                    insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
            )
            // Setting a listener replaces the view's own inset handling, so this call keeps the
            // fitsSystemWindows padding applied.
            view.onApplyWindowInsets(insets)
            insets
        }
        view.fitsSystemWindows = true
        view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    fun onApplyWindowInsets(insets: Rect): Rect {
        KeyboardController.onApplyWindowInsets(insets)
        return insets
    }

    /**
     * Open so subclasses can change how the status bar is styled.
     */
    protected open fun updateStatusBar(isBackgroundLight: Boolean) {
        setStatusBarIsLight(isBackgroundLight)
        fragment.activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    protected open fun updateNavigationBar(isBackgroundLight: Boolean) {
        setNavigationBarIsLight(isBackgroundLight)
        fragment.activity?.window?.let { window ->
            (fragment.view?.background as? ColorDrawable)?.color?.let {
                window.navigationBarColor = it
                window.setBackgroundDrawable(ColorDrawable(it))
            }
        }
    }

    protected fun setNavigationBarIsLight(isLight: Boolean) {
        AuthUtils.setNavigationBarIsLight(fragment.view, isLight)
    }

    protected fun setStatusBarIsLight(isLight: Boolean) {
        AuthUtils.setStatusBarIsLight(fragment.view, isLight)
    }

}
