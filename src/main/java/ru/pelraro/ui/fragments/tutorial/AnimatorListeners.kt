/*
 * Lets callers attach an Animator listener that reacts only to the events they pass a lambda for,
 * without implementing all four callbacks of Animator.AnimatorListener.
 */
package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator

fun Animator.addAnimatorListener(
    onEnd: ((Animator) -> Unit)? = null,
    onStart: ((Animator) -> Unit)? = null,
    onCancel: ((Animator) -> Unit)? = null,
    onRepeat: ((Animator) -> Unit)? = null
): Animator.AnimatorListener {
    // Any event without a lambda is ignored. Each call adds a new listener and returns it, so the
    // caller can later hand it to removeListener.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            onRepeat?.invoke(animator)
        }

        override fun onAnimationEnd(animator: Animator) {
            onEnd?.invoke(animator)
        }

        override fun onAnimationCancel(animator: Animator) {
            onCancel?.invoke(animator)
        }

        override fun onAnimationStart(animator: Animator) {
            onStart?.invoke(animator)
        }
    }
    addListener(listener)
    return listener
}

fun Animator.doOnEnd(action: (animator: Animator) -> Unit): Animator.AnimatorListener {
    return addAnimatorListener(onEnd = action)
}

fun Animator.doOnStart(action: (animator: Animator) -> Unit): Animator.AnimatorListener {
    return addAnimatorListener(onStart = action)
}
