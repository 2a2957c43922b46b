/*
 * Base for collapsible plate views. Subclasses supply the arrow, content and container views and
 * the expand and collapse logic, and this class gives them a shared interpolator, a timed arrow
 * rotation and a cut for long amount strings.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

abstract class AbstractPlate(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    protected val interpolator = FastOutSlowInInterpolator()

    abstract val arrowView: View
    abstract val contentView: View
    abstract val container: ViewGroup

    abstract fun collapse()

    abstract fun canExpand(): Boolean

    abstract fun expand()

    /**
     * Rotates relative to the arrow's current angle, so +180 and -180 undo each other; onEnd runs
     * only when the rotation ends, not when it is cancelled.
     */
    protected fun animateArrow(rotationBy: Float, onEnd: (() -> Unit)? = null) {
        arrowView
                .animate()
                .rotationBy(rotationBy)
                .setListener(ArrowAnimationEndListener(onEnd))
                .setInterpolator(interpolator)
                .setDuration(ANIMATION_DURATION_MS)
    }

    protected fun ellipsize(amount: String): String {
        if (MAX_AMOUNT_SIZE >= amount.length) {
            return amount
        }
        // Example: the 11-character "12345678901" becomes "1234567890…"; strings of 10 or fewer
        // characters come back unchanged.
        return amount.substring(0, MAX_AMOUNT_SIZE) + "\u2026"
    }

    companion object {
        const val ANIMATION_DURATION_MS = 200L
        const val MAX_AMOUNT_SIZE = 10
    }
}

private class ArrowAnimationEndListener(
    private val onEnd: (() -> Unit)?,
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
    }

    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
}
