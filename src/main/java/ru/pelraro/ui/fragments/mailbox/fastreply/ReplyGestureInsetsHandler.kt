/*
 * Measures the bottom space taken by gesture navigation beyond the system window inset and reports
 * it through refresh. Each insets pass recomputes the value and calls refresh, while invokeRefresh
 * replays the last value without waiting for new insets.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import androidx.core.view.ViewCompat

class ReplyGestureInsetsHandler(container: View, private val refresh: (Int) -> Unit) {
    private var bottomInset = 0

    fun invokeRefresh() {
        refresh(bottomInset)
    }

    init {
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, compat ->
            val systemGestureInsets = compat.systemGestureInsets
            // Example: gesture bottom 120 and window bottom 48 give 72. If either side inset is 0,
            // the result is 0.
            if (systemGestureInsets.left != 0 && systemGestureInsets.right != 0) {
                // Side gesture insets are set: offset by the bottom gesture area beyond the system window inset
                bottomInset = systemGestureInsets.bottom - compat.systemWindowInsetBottom
            } else {
                bottomInset = 0
            }
            refresh(bottomInset)
            compat
        }
        // Asks for an insets pass so the listener runs and refresh gets a first value.
        container.requestApplyInsets()
    }
}
