/*
 * Fades and scales views through ViewPropertyAnimator, and every View function accepts a null
 * receiver. clearAnimationExt resets alpha and translationY and cancels pending property
 * animations. Each fade calls it before starting, so a running animation cannot fight the new one,
 * and again in its end action. fadeScaleIn and fadeScaleOut reuse fadeIn and fadeOut and add scale
 * targets, or jump to the end state when the view is detached or already there. The ValueAnimator
 * and Animator helpers attach a one-shot end listener.
 */
package com.vk.superapp.core.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.Interpolator

private fun View?.isVisible() = this?.visibility == View.VISIBLE

/**
 * Full clearing animation from view
 * Use after complete of animation queue
 */
@JvmOverloads
fun View?.clearAnimationExt(alpha: Float = 1f, translationY: Float = 0f) {
    this?.apply {
        clearAnimation()
        this.alpha = alpha
        this.translationY = translationY
        // Both listeners are detached before cancel, so cancelling does not notify callbacks left
        // from an earlier animation.
        animate().setListener(null).setUpdateListener(null).cancel()
    }
}

@JvmOverloads
fun View?.fadeIn(
    duration: Long = 300L,
    delay: Long = 0L,
    endAction: Runnable? = null,
    interpolator: Interpolator? = null
): ViewPropertyAnimator? = this?.run {
    // A visible view keeps its current alpha, so a half-faded view continues from where it is. A
    // hidden one starts from 0, so an INVISIBLE view left at alpha 1 by fadeOut animates 0 to 1
    // instead of flashing at full opacity.
    clearAnimationExt(if (isVisible()) alpha else 0f, translationY)
    visibility = View.VISIBLE
    animate()
        .withEndAction {
            // Alpha is read at end time, when it is already 1, so this only clears animator state.
            clearAnimationExt(alpha, translationY)
            endAction?.run()
        }
        .alpha(1f)
        .setDuration(duration)
        .apply { interpolator?.let { setInterpolator(it) } }
        .setStartDelay(delay)
}

@JvmOverloads
fun View?.fadeOut(
    duration: Long = 300L,
    delay: Long = 0L,
    endAction: Runnable? = null,
    interpolator: Interpolator? = null,
    gone: Boolean = false
): ViewPropertyAnimator? = this?.run {
    // An already hidden view is not animated: alpha returns to 1, visibility is kept, null is
    // returned, and endAction is posted so it still runs later.
    if (!isVisible()) {
        clearAnimationExt(translationY = translationY)
        post { endAction?.run() }
        return@run null
    }

    clearAnimationExt(alpha, translationY)
    visibility = View.VISIBLE
    animate()
        .withEndAction {
            endAction?.run()
            // endAction runs before the visibility change, and alpha is reset to 1 afterwards, so
            // a later plain VISIBLE shows the view fully opaque.
            visibility = if (gone) View.GONE else View.INVISIBLE
            clearAnimationExt(translationY = translationY)
        }
        .alpha(0f)
        .setDuration(duration)
        .apply { interpolator?.let { setInterpolator(it) } }
        .setStartDelay(delay)
}

/**
 * Fade in of view with scale animation
 * If view isn't attached to window animation will be skipped and state will be changed to End state
 */
fun View?.fadeScaleIn(
    targetScale: Float = 1f,
    durationMs: Long = 300L,
    delayMs: Long = 0,
    endAction: Runnable? = null,
    interpolator: Interpolator? = null
): ViewPropertyAnimator? = this?.run {
    // Detached or already visible: set the end state directly and return null; endAction is not
    // run on this path.
    if (!isAttachedToWindow || isVisible()) {
        clearAnimationExt(translationY = translationY)
        visibility = View.VISIBLE
        scaleX = targetScale
        scaleY = targetScale
        null
    } else {
        fadeIn(durationMs, delayMs, endAction, interpolator)?.scaleX(targetScale)?.scaleY(targetScale)
    }
}

/**
 * Fade out of view with scale
 * If view isn't attached to window animation will be skipped and state will be changed to End state
 */
fun View?.fadeScaleOut(
    targetScale: Float = 0f,
    durationMs: Long = 300L,
    delayMs: Long = 0,
    endAction: Runnable? = null
): ViewPropertyAnimator? = run {
    // Null, detached or not visible: apply the hidden state directly (GONE, alpha 0, target scale)
    // and return null without running endAction. The animated path uses fadeOut's default
    // gone=false, so it ends INVISIBLE.
    if (this == null || !isAttachedToWindow || !isVisible()) {
        this?.visibility = View.GONE
        this?.alpha = 0f
        this?.scaleX = targetScale
        this?.scaleY = targetScale
        null
    } else {
        fadeOut(durationMs, delayMs, endAction)?.scaleX(targetScale)?.scaleY(targetScale)
    }
}

fun ValueAnimator.withEndAction(action: () -> Unit) = apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The listener removes itself before calling action, so action runs once even if the
            // animator is restarted.
            removeListener(this)
            action()
        }
    })
}

fun Animator.withEndAction(action: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            removeListener(this)
            action()
        }
    })
}
