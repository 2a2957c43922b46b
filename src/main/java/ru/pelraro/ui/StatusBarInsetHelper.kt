/*
 * Keeps the status bar height. It starts from the platform's "status_bar_height" dimension and is
 * replaced by the top system window inset each time the coordinator layout receives insets.
 */
package ru.pelraro.ui

import android.view.View
import android.view.WindowInsets

class StatusBarInsetHelper(private val activity: SlideStackActivity) {
    private var statusBarHeight: Int = activity.resources.getDimensionPixelSize(
            activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    )

    fun getStatusBarHeight(): Int {
        return statusBarHeight
    }

    fun applyWindowInsets() {
        activity.getCoordinatorLayout().setOnApplyWindowInsetsListener { _, insets ->
            statusBarHeight = insets.systemWindowInsetTop
            // The insets are returned unchanged, so the view still handles them as usual.
            insets
        }
    }
}
