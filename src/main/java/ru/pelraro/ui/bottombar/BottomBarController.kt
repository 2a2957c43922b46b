/*
 * Wraps the bottom view in a BottomBarAnimator driven by a StateMachine, which receives show and
 * hide requests from callers.
 */
package ru.pelraro.ui.bottombar

import android.view.View

class BottomBarController(
    bottomView: View,
    animationListener: AnimationProgressListener? = null,
    stateListener: BottomBarListener? = null,
    direction: HideDirection = HideDirection.DOWN
) {

    private val machine = run {
        val animator = BottomBarAnimator(bottomView, direction).apply {
            animationListener?.let { addAnimationListener(it) }
            stateListener?.let { addStateListener(it) }
        }
        StateMachine(animator)
    }

    init {
        // The listener is never removed, so restore runs after every layout pass of the view,
        // skipped only in the layout editor.
        bottomView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (!v.isInEditMode) {
                machine.restore()
            }
        }
    }

    fun show() {
        machine.show()
    }

    fun hide() {
        machine.hide()
    }
}
