/*
 * Draws an avatar icon that grows from nothing to full scale around its center while fading in,
 * then fades out and, while pulsing stays set, repeats. createAnimators builds a 700 ms pulse
 * animator. Its start hook launches the fade-in, and its end hook launches a 400 ms fade-out. The
 * fade-out's end hook restarts the pulse, closing the loop. All three animators write the shared
 * currentValue and currentAlpha that draw reads.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withScale
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart

internal class AvatarPulseAnimation(
    private val context: Context,
    params: AvatarParams,
) : PulsarDrawable() {

    private var pulseAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private var icon: Drawable? = null

    private val size: Float

    /**
     * Start and end radius both equal half the icon size, because the pulse here is a canvas scale
     * rather than a radius. For example, an avatar size of 48 gives radius 24, center (24, 24) and
     * endRadius 24.
     */
    init {
        val minSize = params.avatarsSize.getSize(context)
        val radius = (minSize / 2).toFloat()
        centerX = radius
        centerY = radius
        size = minSize.toFloat()
        endRadius = getSize() / 2
        startRadius = radius
        icon = params.avatarsSize.getIcon(context)
    }

    override fun setAnimating(animating: Boolean) {
        // Hides the icon before the state change; draw resets its alpha from currentAlpha on the
        // next pass.
        icon?.alpha = 0
        super.setAnimating(animating)
    }

    override fun draw(canvas: Canvas) {
        icon?.let { drawable ->
            canvas.withScale(currentValue, currentValue, centerX, centerY) {
                drawable.alpha = currentAlpha
                drawable.draw(canvas)
            }
        }
    }

    override fun getSize(): Float = size

    /**
     * The pulse animator is built first and already started inside createPulseAnimator. Its hooks
     * reach the fade animators through null-safe references that are assigned just after.
     */
    override fun createAnimators(): List<ValueAnimator> = listOf(
        listOf(createPulseAnimator()),
        createFadeAnimators()
    ).flatten()

    private fun createPulseAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { animation ->
                currentValue = animation.animatedValue as Float
                updateListener?.update()
            }
            doOnStart {
                fadeInAnimator?.start()
            }
            doOnEnd {
                fadeOutAnimator?.start()
            }
            startDelay = 500L
            pulseAnimator = this
        }
        return animator
            .apply { start() }
    }

    private fun createFadeAnimators(): List<ValueAnimator> {
        fadeInAnimator = ValueAnimator.ofInt(0, MAX_ALPHA).apply {
            duration = ANIMATION_DURATION
            // Sends no redraw of its own; it runs alongside the pulse, whose updates trigger
            // invalidation.
            addUpdateListener { animation ->
                currentAlpha = animation.animatedValue as Int
                propertyPaint.alpha = currentAlpha
            }
        }
        fadeOutAnimator = ValueAnimator.ofInt(MAX_ALPHA, 0).apply {
            duration = 400L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                currentAlpha = animation.animatedValue as Int
                propertyPaint.alpha = currentAlpha
                updateListener?.update()
            }
            doOnEnd {
                if (isPulsing) {
                    pulseAnimator?.start()
                }
            }
        }
        return listOf(fadeInAnimator, fadeOutAnimator).requireNoNulls()
    }

    companion object {
        const val MAX_ALPHA = 230
        const val ANIMATION_DURATION = 700L
    }
}
