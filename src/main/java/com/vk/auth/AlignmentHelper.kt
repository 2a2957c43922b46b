/*
 * Keeps one keyboard observer for each parent view, so that layout callbacks supplied by a screen
 * run with animated transitions whenever KeyboardController reports the keyboard opening or
 * closing. A screen registers when its view is created and can re-apply the current keyboard state
 * after a configuration change. It must unregister on destruction so that the observer leaves both
 * the controller and this map.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.utils.KeyboardController

internal object AlignmentHelper {

    /**
     * Holds strong references to the views, so each parent stays here until
     * onViewWithKeyboardDestroyed removes it; registering the same parent again replaces its
     * entry.
     */
    private val keyboardObservers = mutableMapOf<ViewGroup, KeyboardObserver>()

    /**
     * Re-runs the callback that matches the keyboard's current state without an animation, and
     * does nothing for an unregistered parent.
     */
    fun onViewWithKeyboardConfigChanged(parent: ViewGroup) {
        if (KeyboardController.isKeyboardOpened) {
            keyboardObservers[parent]?.withKeyboardConfig?.invoke(KeyboardController.keyboardHeight)
        } else {
            keyboardObservers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardCreated(
        parent: ViewGroup,
        withKeyboardConfig: (height: Int) -> Unit,
        withoutKeyboardConfig: () -> Unit
    ) {
        val observer = KeyboardObserver(parent, withKeyboardConfig, withoutKeyboardConfig)
        keyboardObservers[parent] = observer
        KeyboardController.addObserver(observer)
    }

    fun onViewWithKeyboardDestroyed(parent: ViewGroup) {
        keyboardObservers[parent]?.let { KeyboardController.removeObserver(it) }
        keyboardObservers.remove(parent)
    }

    class KeyboardObserver(
            private val parent: ViewGroup,
            val withKeyboardConfig: (height: Int) -> Unit,
            val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {
        override fun onKeyboardOpened(height: Int) {
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.addTransition(ChangeBounds())
            transition.setInterpolator(DecelerateInterpolator())
            transition.setDuration(300L)

            // Starting the delayed transition before the callback makes the layout changes it
            // applies fade and move over 300 ms.
            TransitionManager.beginDelayedTransition(parent, transition)
            withKeyboardConfig(height)
            parent.requestLayout()
        }

        override fun onKeyboardClosed() {
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig()
            parent.requestLayout()
        }
    }
}
