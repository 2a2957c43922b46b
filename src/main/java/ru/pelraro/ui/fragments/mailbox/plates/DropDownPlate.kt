/*
 * Animates a plate between a collapsed height and its full measured height. collapse and expand go
 * through animateToState, which refuses to start while isAnimating is set. It then starts a height
 * animation on the container, switches contentView's visibility, slides and fades the plateViews
 * and turns the arrow. runAnimation clears isAnimating and calls onExpanded or onCollapsed when
 * the height animation ends.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.my.mail.R

abstract class DropDownPlate(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : AbstractPlate(context, attrs, defStyleAttr) {

    /**
     * Set by animateToState and cleared only in runAnimation's end callback.
     */
    private var isAnimating = false
    protected open val mainContentHeight: Int = resources.getDimensionPixelSize(R.dimen.mail_view_plate_main_content_height)

    internal enum class Direction {
        EXPAND,
        COLLAPSE
    }

    private fun runAnimation(animation: Animation, direction: Direction) {
        animation.apply {
            duration = ANIMATION_DURATION_MS
            interpolator = this@DropDownPlate.interpolator
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                    when (direction) {
                        Direction.EXPAND -> onExpanded()
                        Direction.COLLAPSE -> onCollapsed()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            startAnimation(this)
        }
    }

    protected open fun onExpanded() {}

    protected open fun onCollapsed() {}

    abstract val plateViews: Array<View>

    private fun animateContentAlpha(translationOffset: Float) {
        // Collapse passes a negative offset, so the views slide up and fade to 0; expand passes 0,
        // which moves them back with alpha 1.
        val alpha = if (translationOffset >= 0) 1F else 0F

        for (plateContent in plateViews) {
            plateContent.animate()
                    .translationY(translationOffset)
                    .alpha(alpha)
                    .setInterpolator(interpolator)
                    .duration = ANIMATION_DURATION_MS
        }
    }

    private fun createExpandAnimation(): Animation {
        val widthSpec = MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY)
        // MeasureSpec keeps the size in 30 bits, so Integer.MAX_VALUE shr 1 is the largest size it
        // holds; with AT_MOST this finds the container's natural height at its current width.
        val heightSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE shr 1), MeasureSpec.AT_MOST)
        container.measure(widthSpec, heightSpec)
        val from = container.height
        val to = container.measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                container.layoutParams.height = when {
                    // At the end the height returns to WRAP_CONTENT so the container follows later
                    // content changes; before that, going from 100 to 300 at time 0.5 gives 200.
                    interpolatedTime >= 1F -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> from + ((to - from) * interpolatedTime).toInt()
                }
                container.requestLayout()
            }
        }
    }

    protected open fun collapsedHeight(): Int {
        return mainContentHeight
    }

    protected open fun createCollapseAnimation(): Animation {
        val height = container.measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // collapsedHeight() is read on each frame; going from 300 to 120 at time 0.5 gives
                // 300 - 90 = 210.
                container.layoutParams.height = height - ((height - collapsedHeight()) * interpolatedTime).toInt()
                container.requestLayout()
            }
        }
    }

    private fun animateToState(direction: Direction) {
        // Ignore requests while a height animation is running
        if (isAnimating) {
            return
        }
        isAnimating = true
        when (direction) {
            Direction.COLLAPSE -> {
                runAnimation(createCollapseAnimation(), direction)
                // contentView is hidden at once, while the height still shrinks over the course of
                // the animation.
                contentView.visibility = GONE
                animateContentAlpha(-1 * resources.getDimension(R.dimen.mail_view_plate_animation_offset_for_content))
                animateArrow(180F)
            }
            Direction.EXPAND -> {
                runAnimation(createExpandAnimation(), direction)
                contentView.visibility = VISIBLE
                animateContentAlpha(0F)
                animateArrow(-180F)
            }
        }

    }

    override fun collapse() {
        animateToState(Direction.COLLAPSE)
    }

    override fun expand() {
        animateToState(Direction.EXPAND)
    }

    protected fun expandIfAllowed() {
        // Runs only the height animation: isAnimating is not set, and the content and arrow are
        // left as they are.
        if (canExpand()) {
            runAnimation(createExpandAnimation(), Direction.EXPAND)
        }
    }

}
