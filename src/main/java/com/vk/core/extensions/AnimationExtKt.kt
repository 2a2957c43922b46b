/*
 * Extension helpers that start, cancel and reset Android view animations. fadeIn and fadeOut first
 * pass the view through clearAnimationExt, so a new fade replaces any running property animation
 * and starts from a known alpha and translation. The scaled fades reuse them and add scale, and
 * the end callbacks run either as view-animator end actions or as listeners that remove
 * themselves. The bind helpers let a CompositeDisposable cancel an animator when it is disposed.
 */
@file:JvmName("AnimationExtKt")

package com.vk.core.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewOutlineProvider
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

// True only for a non-null view whose visibility is VISIBLE.
private val View?.isVisible: Boolean
    get() = this != null && visibility == View.VISIBLE

fun View.animateCorners(from: Float, to: Float, duration: Long = 350) {
    clipToOutline = true

    // The provider reads this value, so the outline starts at radius 0 until the first animation
    // frame replaces it.
    var radius = 0f
    val provider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, measuredWidth, measuredHeight, radius)
        }
    }
    outlineProvider = provider

    val animator = ValueAnimator.ofFloat(from, to).apply {
        setDuration(duration)
        addUpdateListener {
            radius = it.animatedValue as Float
            // Assigning the same provider again makes the view rebuild its outline with the new
            // radius; without it the clip would keep the old corners.
            outlineProvider = provider
        }
    }
    animator.start()
}

fun View?.applyAnimation(animationResource: Int) {
    // Does nothing for a null view.
    this?.startAnimation(AnimationUtils.loadAnimation(this.context, animationResource))
}

fun ValueAnimator.bind(disposable: CompositeDisposable) {
    disposable.add(object : Disposable {
        override fun dispose() {
            cancel()
        }

        override fun isDisposed(): Boolean {
            // An animator that has finished or has not started yet reports itself as disposed.
            return !isRunning
        }
    })
}

fun View.circularReveal(
        x: Int,
        y: Int,
        startRadius: Float,
        endRadius: Float,
        duration: Long = 300,
        action: (() -> Unit)? = null
    ): Animator {
        val circularAnim = ViewAnimationUtils.createCircularReveal(this, x, y, startRadius, endRadius).apply {
            this.interpolator = FastOutSlowInInterpolator()
            setDuration(duration)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    action?.invoke()
                    // This runs after the caller's action and resets the view to alpha 1 and
                    // translationY 0.
                    this@circularReveal.clearAnimationExt()
                }
            })
            start()
        }
        return circularAnim
    }


@JvmOverloads
fun View?.clearAnimationExt(alpha: Float = 1f, translationY: Float = 0f) {
    if (this == null) return

    clearAnimation()
    this.alpha = alpha
    this.translationY = translationY

    // The listeners are removed before cancel, so no listener attached by an earlier caller is
    // told about this cancel.
    animate()
            .setListener(null)
            .setUpdateListener(null)
            .cancel()
}

@JvmOverloads
fun View?.fadeIn(
        duration: Long = 300,
        delay: Long = 0,
        endAction: Runnable? = null,
        interpolator: Interpolator? = null
): ViewPropertyAnimator? {
    if (this == null) {
        return null
    }

    val v = this
    // A visible view fades from its current alpha, for example 0.4 up to 1. A hidden view starts
    // again from 0.
    v.clearAnimationExt(if (v.isVisible) v.alpha else 0f, v.translationY)
    v.visibility = View.VISIBLE

    val animator = v.animate()
            .withEndAction {
                // Alpha is already 1 here, so the reset keeps the final state and only detaches
                // the animator listeners.
                v.clearAnimationExt(v.alpha, v.translationY)
                endAction?.run()
            }
            .alpha(1f)
            .setDuration(duration)

    if (interpolator != null) {
        animator.interpolator = interpolator
    }
    return animator.setStartDelay(delay)
}

@JvmOverloads
fun View?.fadeOut(
        duration: Long = 300,
        delay: Long = 0,
        endAction: Runnable? = null,
        interpolator: Interpolator? = null,
        goneOnEnd: Boolean = false
): ViewPropertyAnimator? {
    if (this == null) {
        return null
    }

    val v = this
    // A hidden view is not animated. Its alpha goes back to 1, endAction still runs later through
    // post, and null is returned so chained calls do nothing.
    if (!v.isVisible) {
        v.clearAnimationExt(translationY = v.translationY)
        v.post { endAction?.run() }
        return null
    }

    v.clearAnimationExt(v.alpha, v.translationY)
    v.visibility = View.VISIBLE

    val animator = v.animate()
            .withEndAction {
                // endAction runs while the view is still visible at alpha 0. The view is hidden
                // only after that, and its alpha returns to 1 so a later show needs no reset.
                endAction?.run()
                v.visibility = if (goneOnEnd) View.GONE else View.INVISIBLE
                v.clearAnimationExt(translationY = v.translationY)
            }
            .alpha(0f)
            .setDuration(duration)

    if (interpolator != null) {
        animator.interpolator = interpolator
    }

    animator.setStartDelay(delay)
    return animator
}

fun View?.fadeScaleIn(
    targetScale: Float = 1f,
    durationMs: Long = 300,
    delayMs: Long = 0,
    endAction: Runnable? = null,
    interpolator: Interpolator? = null
): ViewPropertyAnimator? {
    // A view that is detached or already visible jumps straight to its final state with no
    // animation.
    if (this == null || !isAttachedToWindow || isVisible) {
        this?.visibility = View.VISIBLE
        this?.alpha = 1f
        this?.scaleX = targetScale
        this?.scaleY = targetScale
        return null
    }

    // Scale animates from its current value up to targetScale, for example from the 0 left by
    // fadeScaleOut, alongside the alpha.
    return fadeIn(durationMs, delayMs, endAction, interpolator)
        ?.scaleX(targetScale)
        ?.scaleY(targetScale)
}

fun View?.fadeScaleOut(
    targetScale: Float = 0f,
    durationMs: Long = 300,
    delayMs: Long = 0,
    endAction: Runnable? = null
): ViewPropertyAnimator? {
    if (this == null || !isAttachedToWindow || !isVisible) {
        this?.visibility = View.GONE
        this?.alpha = 0f
        this?.scaleX = targetScale
        this?.scaleY = targetScale
        return null
    }

    // fadeOut ends with INVISIBLE here and returns alpha to 1, while scale stays at targetScale.
    return fadeOut(durationMs, delayMs, endAction)
        ?.scaleX(targetScale)
        ?.scaleY(targetScale)
}

fun ValueAnimator.withEndAction(action: () -> Unit): ValueAnimator {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The listener is removed first, so the action runs once even if the animator is
            // started again. The end callback also fires after a cancel.
            removeListener(this)
            action.invoke()
        }
    })
    return this
}

fun ViewPropertyAnimator.bind(disposable: CompositeDisposable) {
    disposable.add(object : Disposable {
        // This tracks only whether dispose was called, not whether the animation is still running.
        private var disposed = false

        override fun dispose() {
            cancel()
            disposed = true
        }

        override fun isDisposed(): Boolean {
            return disposed
        }
    })
}

fun Animator.withEndAction(action: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The listener removes itself, so the action runs only once.
            removeListener(this)
            action.invoke()
        }
    })
}
