package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.graphics.Paint

/**
 * A pulse around a centre. start() creates the animators, which start the pulse; while pulsing
 * is off, the animators stop at their next cycle and a new setAnimating(true) restarts them.
 */
abstract class PulsarDrawable : PulsarStrategy {
    protected var centerX = 0f
    protected var centerY = 0f
    protected var startRadius = 0f
    protected var endRadius = 0f
    protected var currentValue = 0f
    protected var currentAlpha = 0
    protected var isPulsing = false
        private set
    protected var updateListener: PulsarListener? = null
        private set
    protected val propertyPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The ring is drawn opaque, in the pulse's colour.
     */
    protected val ringPaint: Paint
        get() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = propertyPaint.color
            alpha = 255
        }

    private var animators: List<ValueAnimator> = emptyList()

    protected abstract fun createAnimators(): List<ValueAnimator>

    override fun start() {
        isPulsing = true
        animators = createAnimators()
    }

    override fun setListener(listener: PulsarListener) {
        updateListener = listener
    }

    override fun setAnimating(animating: Boolean) {
        if (animating == isPulsing) {
            return
        }
        isPulsing = animating
        if (animating) {
            animators.firstOrNull()?.start()
        }
    }
}
