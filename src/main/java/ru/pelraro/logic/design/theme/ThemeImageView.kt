/*
 * Cross-fades between two full-size top-cropped image views stacked in one frame. showDrawable
 * moves the current main drawable onto the previous view, puts the new drawable into the main
 * view, and, when animated, fades the previous view out over 700 ms while the main view fades in
 * over 500 ms. Both animators write the alpha of these two shared views, so each call cancels any
 * running fade before setting new alphas.
 */
package ru.pelraro.logic.design.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import ru.pelraro.ui.ViewIds

class ThemeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mainImageView: TopCropImageView
    private lateinit var previousImageView: TopCropImageView

    /**
     * The listener reads mainImageView only when an update fires, so it is fine that the view is
     * assigned later, in init.
     */
    private val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
        addUpdateListener {
            val elapsedFraction = (it.animatedValue as Float)
            mainImageView.alpha = elapsedFraction
        }
    }

    private val hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 700
        addUpdateListener {
            val elapsedFraction = (it.animatedValue as Float)
            previousImageView.alpha = elapsedFraction
        }
    }

    init {
        mainImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = ViewIds.themeMainImage
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        previousImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = ViewIds.themePreviousImage
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(mainImageView)
        // Added last, so previousImageView draws on top and the old picture covers the new one
        // until it has faded out.
        addView(previousImageView)
    }

    fun showDrawable(drawable: Drawable?, animate: Boolean) {
        // Cancelling first stops a running fade from overwriting the alphas set below.
        cancelAnimations()
        previousImageView.setImageDrawable(mainImageView.drawable)
        // Without animation the old image is hidden at once and the new one shown fully; with
        // animation they start at 1 and 0.
        previousImageView.alpha = if (animate) 1f else 0f
        mainImageView.alpha = if (animate) 0f else 1f
        mainImageView.setImageDrawable(drawable)
        if (animate) {
            hideAnimator.start()
            showAnimator.start()
        }
    }

    fun cancelAnimations() {
        hideAnimator.cancel()
        showAnimator.cancel()
    }
}
