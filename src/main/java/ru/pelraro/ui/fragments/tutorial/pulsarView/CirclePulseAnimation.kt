/*
 * Draws a filled circle whose radius grows from startRadius to endRadius while its paint fades in
 * and then out, repeating while pulsing stays set. Starting the pulse animator starts the fade-in.
 * The end of the fade-in starts the fade-out, and the end of the fade-out restarts the pulse after
 * a one-second pause. The two fades take 35% and 65% of the scale duration, so together they span
 * one growth.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.roundToInt
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart

open class CirclePulseAnimation(
    private val color: Int,
    context: Context,
    private val params: Param,
    ) : PulsarDrawable() {

    private val size: Float
    private var pulseAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private var firstDelay: Long

    /**
     * For example, size 100 and strokeWidth 4 give radius 50 (integer halving), total size 108,
     * center (54, 54) and endRadius 54, so the grown circle fills the measured box.
     */
    init {
        val radius = (params.size / 2).toFloat()
        size = (params.size + params.strokeWidth * 2).toFloat()
        centerX = radius + params.strokeWidth
        centerY = radius + params.strokeWidth
        endRadius = size / 2
        startRadius = 0f
        propertyPaint.color = color
        // Alpha starts at 0, so nothing shows before the first fade-in.
        propertyPaint.alpha = 0
        firstDelay = params.firstDelay
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, currentValue, propertyPaint)
    }

    /**
     * Final so that subclasses keep the bounds computed here; RingPulseAnimation changes only
     * startRadius.
     */
    final override fun getSize(): Float = size

    override fun createAnimators(): List<ValueAnimator> = listOf(
        listOf(createPulseAnimator()),
        createFadeAnimators()
    ).flatten()

    private fun createPulseAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(startRadius, endRadius).apply {
            duration = params.scaleChangeToEndValueDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                if (isPulsing) {
                    currentValue = animation.animatedValue as Float
                    updateListener?.update()
                }
            }
            doOnStart {
                fadeInAnimator?.start()
            }
            // Only the first run uses firstDelay plus one second. The fade-out end hook overwrites
            // startDelay with 1000 for every later run.
            startDelay = firstDelay + 1000L
            pulseAnimator = this
        }
        return animator
            .apply { start() }
    }

    private fun createFadeAnimators(): List<ValueAnimator> {
        fadeInAnimator = ValueAnimator.ofInt(0, params.maxAlphaValue).apply {
            // With the default 1000 ms, this gives a 350 ms fade-in and a 650 ms fade-out.
            duration = (params.scaleChangeToEndValueDuration * .35f).roundToInt().toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                currentAlpha = animation.animatedValue as Int
                propertyPaint.alpha = currentAlpha
            }
            doOnEnd {
                if (isPulsing) {
                    fadeOutAnimator?.start()
                }
            }
        }
        fadeOutAnimator = ValueAnimator.ofInt(params.maxAlphaValue, 0).apply {
            duration = (params.scaleChangeToEndValueDuration * .65f).roundToInt().toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                currentAlpha = animation.animatedValue as Int
                propertyPaint.alpha = currentAlpha
                updateListener?.update()
            }
            doOnEnd {
                // restart the pulse after a pause
                if (isPulsing) {
                    pulseAnimator?.apply {
                        startDelay = 1000L
                        start()
                    }
                }
            }
        }
        return listOf(fadeInAnimator, fadeOutAnimator).requireNoNulls()
    }

    /**
     * JvmOverloads lets Java callers omit the trailing duration and alpha, which default to 1000
     * ms and 100.
     */
    data class Param @JvmOverloads constructor(
        val size: Int,
        val strokeWidth: Int,
        val firstDelay: Long,
        val scaleChangeToEndValueDuration: Long = 1000L,
        val maxAlphaValue: Int = 100,
        )
}
