/*
 * Shows a resource drawable when unchecked and, when checked, a drawn circle with centered text
 * whose fill and text alpha are animated. The outer StateListDrawable picks the child, passes its
 * bounds to both children, and on a real state change runs CheckedDrawable's progress animation in
 * the matching direction. The public color, text and size properties write straight into
 * CheckedDrawable's paints and redraw it. The duration is kept in the companion, so setting
 * checkAnimationEnabled on one instance sets it for every instance.
 */
package com.vk.core.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextPaint
import android.util.StateSet
import androidx.core.content.ContextCompat
import com.vk.core.util.Screen

/**
 * Drawable with two states: unchecked (StateSet.WILD_CARD) and
 * checked (android.R.attr.state_checked)
 */
class CircleCheckDrawable(context: Context, text: String = "1") : StateListDrawable() {

    private val checkedStateDrawable = ContextCompat.getDrawable(context, R.drawable.picker_bg_gallery_check)!!
    private val checkedDrawable = CheckedDrawable()
    /**
     * Stays false until both states are added in init, so a state change before then starts no
     * animation.
     */
    private var ready = false

    var checkAnimationEnabled = false
        set(value) {
            field = value
            // With animation disabled, IMMEDIATE_CHANGE is used as both the fade duration and the
            // progress duration.
            animationDuration = if (value) ANIMATION_DURATION else IMMEDIATE_CHANGE
        }
    /**
     * The background color is the circle's stroke color, which init sets to white.
     */
    var bgColor: Int
        get() = checkedDrawable.strokePaint.color
        set(value) {
            checkedDrawable.strokePaint.color = value
            checkedDrawable.invalidateSelf()
        }

    var text: String
        get() = checkedDrawable.text
        set(value) {
            checkedDrawable.text = value
            checkedDrawable.invalidateSelf()
        }

    var textColor: Int
        get() = checkedDrawable.textPaint.color
        set(value) {
            checkedDrawable.textPaint.color = value
            checkedDrawable.invalidateSelf()
        }

    var textSize: Float
        get() = checkedDrawable.textPaint.textSize
        set(value) {
            checkedDrawable.textPaint.textSize = value
            checkedDrawable.invalidateSelf()
        }

    init {
        bgColor = Color.WHITE
        this.text = text
        // Order matters: StateListDrawable uses the first matching entry and WILD_CARD matches
        // every state, so the checked entry must be added first.
        addState(CHECKED_STATE, checkedDrawable)
        addState(WILD_CARD_STATE, checkedStateDrawable)
        ready = true
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Both children get the same bounds, so either can be shown without resizing.
        checkedDrawable.bounds = bounds
        checkedStateDrawable.bounds = bounds
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        // The fade durations are set before super picks the new child, so the crossfade uses the
        // current duration.
        setExitFadeDuration(animationDuration)
        setEnterFadeDuration(animationDuration)
        // Animates only when super reports that the shown child changed. Checked grows progress
        // from 0 to 1, and any other state shrinks it from 1 to 0.
        if (super.onStateChange(stateSet) && ready) {
            if (stateSet.contains(android.R.attr.state_checked)) {
                checkedDrawable.animate(progressFrom = 0f, progressTo = 1f)
            } else {
                checkedDrawable.animate(progressFrom = 1f, progressTo = 0f)
            }
            return true
        }
        return false
    }

    private class CheckedDrawable : Drawable() {

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            isFakeBoldText = true
        }

        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

        var text = ""
        private val arcBounds = RectF()
        private val padding = Screen.dp(8).toFloat()

        private var animator = ValueAnimator.ofFloat(0f, 1f)
        /**
         * Starts at 1, so a checked circle drawn before any animation is fully filled and its text
         * is opaque.
         */
        private var progress = 1f
            set(value) {
                field = value
            }

        override fun draw(canvas: Canvas) {
            // The stroke width scales with progress up to half the padded width. With a width of
            // 100 and a padding of 8, the padded width is 84 and the arc has a diameter of 42. At
            // progress 1, a 42-wide stroke on radius 21 fills a disc 84 across; at progress 0 the
            // stroke has zero width.
            strokePaint.strokeWidth = progress * (bounds.width() - 2 * padding) / 2f
            // The text fades with the same progress, from alpha 0 to 255.
            textPaint.alpha = (0xff * progress).toInt()
            // Draws arc
            canvas.drawArc(arcBounds, 0f, 360f, false, strokePaint)
            // Draws text in the center
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // Subtracting the center of the text bounds, which are measured from the baseline,
            // puts the visual center of the text on the drawable's center.
            val x = bounds.exactCenterX() - textBounds.exactCenterX()
            val y = bounds.exactCenterY() - textBounds.exactCenterY()
            canvas.drawText(text, x, y, textPaint)
        }

        /**
         * The intrinsic size follows the current bounds, so it is 0 until bounds are set.
         */
        override fun getIntrinsicHeight() = bounds.height()

        override fun getIntrinsicWidth() = bounds.width()

        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            // The arc rectangle is inset by the padding plus a quarter of the padded width. That
            // leaves a circle whose diameter is half the padded width, for the stroke to grow
            // around.
            val inset = (this.bounds.width() - 2 * padding) / 4f
            arcBounds.set(
                bounds.left + padding + inset,
                bounds.top + padding + inset,
                bounds.right - padding - inset,
                bounds.bottom - padding - inset
            )
            // Sets the text size again on every bounds change, replacing any value set through
            // textSize.
            textPaint.textSize = Screen.dp(14).toFloat()
        }

        override fun setAlpha(alpha: Int) {
            // Alpha reaches only the stroke; the text alpha is driven by progress in draw.
            strokePaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Suppress("DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        fun animate(progressFrom: Float, progressTo: Float) {
            // Cancels a running animation, so the new direction starts from progressFrom.
            animator.cancel()
            animator.setFloatValues(progressFrom, progressTo)
            animator.setDuration(animationDuration.toLong()).run {
                // Each update stores the progress and invalidates, so draw picks up the new stroke
                // width and text alpha.
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidateSelf()
                }
                start()
            }
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 150
        private const val IMMEDIATE_CHANGE = 1
        private var animationDuration = ANIMATION_DURATION
        private val WILD_CARD_STATE = StateSet.WILD_CARD
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
        /**
         * One scratch Rect shared by every draw call to measure the text.
         */
        private val textBounds = Rect()
    }
}
