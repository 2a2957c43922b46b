/*
 * Slides a content view vertically between y = 0 (shown) and y equal to its own height (hidden),
 * either animated through ToolBarAnimator or set instantly.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.view.View
import ru.pelraro.toolbar.animation.ToolBarAnimator
import kotlin.math.abs

class ToolbarVisibilityAnimator(private val contentView: View) : ToolBarAnimator.AnimationFactory {

    override fun createHideAnimator(duration: Int): Animator {
        return ToolBarAnimator.getYAnimator(contentView, viewHeight, animationDistance, duration.toFloat())
    }

    override fun createShowAnimator(duration: Int): Animator {
        return ToolBarAnimator.getYAnimator(contentView, shownY, animationDistance, duration.toFloat())
    }

    /**
     * Returns this so the call can be chained.
     */
    fun hideInstantly(): ToolbarVisibilityAnimator {
        contentView.y = viewHeight
        return this
    }

    fun showInstantly(): ToolbarVisibilityAnimator {
        contentView.y = shownY
        return this
    }

    private val shownY: Float
        get() = 0f

    private val animationDistance: Float
        get() = abs(viewHeight - shownY)

    /**
     * Read at call time. A view that has not been laid out has height 0, which makes the hidden
     * and shown positions the same.
     */
    private val viewHeight: Float
        get() = contentView.height.toFloat()
}
