/*
 * Builds a three-layer gradient background and animates it between color schemes. createDrawable
 * must run first, because it sets the radius and layer references that every draw method reads,
 * and then paints the current colors. setTheme cancels any running transitions and starts one
 * two-second animator per layer. Each animator blends from that layer's base color to the new
 * scheme's color and repaints its layer on every frame. Base colors, drawn colors and the shared
 * cancelled flag carry state from one setTheme call to the next.
 */
package ru.pelraro.ui.gradient

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kotlin.properties.Delegates
import ru.pelraro.ui.ColorRes
import ru.pelraro.ui.DrawableRes
import ru.pelraro.ui.ViewIds

class GradientBackground(private val context: Context) {
    /**
     * Half the display height in pixels, set by createDrawable; reading it before then throws.
     */
    private var gradientRadius: Float by Delegates.notNull()

    private lateinit var middle: GradientDrawable
    private lateinit var top: GradientDrawable
    private lateinit var bottom: GradientDrawable
    private var topAnimator: ValueAnimator? = null
    private var middleAnimator: ValueAnimator? = null
    private var bottomAnimator: ValueAnimator? = null
    // Set when running animations are cancelled, so their end listeners keep the blended colors
    private var cancelled = false

    /**
     * Base colors mark where the current transition starts, while topColor, middleColor and
     * bottomColor hold the last blend actually drawn.
     */
    private var topBaseColor: Int = ContextCompat.getColor(context, ColorRes.gradientTop)
    private var middleBaseColor: Int = ContextCompat.getColor(context, ColorRes.gradientMiddle)
    private var bottomBaseColor: Int = ContextCompat.getColor(context, ColorRes.gradientBottom)
    private var topColor: Int = topBaseColor
    private var middleColor: Int = middleBaseColor
    private var bottomColor: Int = bottomBaseColor

    /**
     * ColorScheme defines no equals, so setTheme's check compares references, and a new instance
     * with the same colors still animates.
     */
    private var theme: ColorScheme = ColorScheme.DefaultColorScheme

    fun setTheme(theme: ColorScheme) {
        if (this.theme == theme) return
        this.theme = theme

        // Cancelling fires each old animator's cancel listener, which copies the color drawn so
        // far into the base. The new animators therefore start where the old ones stopped instead
        // of jumping.
        topAnimator?.cancel()
        middleAnimator?.cancel()
        bottomAnimator?.cancel()

        topAnimator = createTopAnimator(topBaseColor, ContextCompat.getColor(context, theme.getTopColor()))
        middleAnimator = createMiddleAnimator(middleBaseColor, ContextCompat.getColor(context, theme.getMiddleColor()))
        bottomAnimator = createBottomAnimator(bottomBaseColor, ContextCompat.getColor(context, theme.getBottomColor()))

        // The flag is reset after the cancels above set it; otherwise the new animators would
        // never store their target as the base when they end.
        cancelled = false

        topAnimator?.start()
        middleAnimator?.start()
        bottomAnimator?.start()
    }

    fun createDrawable(): Drawable {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)

        // The height is halved as an integer first, so a 1921-pixel-high display gives 960f.
        gradientRadius = (metrics.heightPixels / 2).toFloat()

        // The casts throw if the resource is not a layer list or if a layer id is missing, since
        // findDrawableByLayerId then returns null.
        val background: LayerDrawable = ContextCompat.getDrawable(context, DrawableRes.gradientLayers) as LayerDrawable
        top = background.findDrawableByLayerId(ViewIds.topLayer) as GradientDrawable
        bottom = background.findDrawableByLayerId(ViewIds.bottomLayer) as GradientDrawable
        middle = background.findDrawableByLayerId(ViewIds.middleLayer) as GradientDrawable

        // Painting with the current colors means a drawable created mid-transition shows the
        // latest blend, and later animation frames draw into these newest layers.
        drawTopGradient()
        drawMiddleGradient()
        drawBottomGradient()

        return background
    }

    /**
     * The start color is stored as the base, and each frame blends from the base toward the target
     * by the animated fraction. ValueAnimator.cancel calls every onAnimationCancel before any
     * onAnimationEnd. By the time the first listener's end callback runs, the second listener has
     * already set cancelled and saved the drawn blend, so the target is not stored. After a normal
     * end, the base becomes the target.
     */
    private fun createBottomAnimator(startColor: Int, targetColor: Int): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        bottomBaseColor = startColor
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    bottomBaseColor = targetColor
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                bottomBaseColor = bottomColor
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val ratio: Float = animation.animatedValue as Float
                // blendARGB mixes each channel linearly: at ratio 0.25, a red channel going from 0
                // to 200 comes out as 50.
                bottomColor = ColorUtils.blendARGB(bottomBaseColor, targetColor, ratio)
                drawBottomGradient()
            }
        })
        animator.duration = 2000
        return animator
    }

    /**
     * Works the same way as createBottomAnimator, applied to the middle layer's colors.
     */
    private fun createMiddleAnimator(startColor: Int, targetColor: Int): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        middleBaseColor = startColor
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    middleBaseColor = targetColor
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                middleBaseColor = middleColor
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val ratio: Float = animation.animatedValue as Float
                middleColor = ColorUtils.blendARGB(middleBaseColor, targetColor, ratio)
                drawMiddleGradient()
            }
        })
        animator.duration = 2000
        return animator
    }

    /**
     * Works the same way as createBottomAnimator, applied to the top layer's colors.
     */
    private fun createTopAnimator(startColor: Int, targetColor: Int): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        topBaseColor = startColor
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    topBaseColor = targetColor
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                topBaseColor = topColor
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val ratio: Float = animation.animatedValue as Float
                topColor = ColorUtils.blendARGB(topBaseColor, targetColor, ratio)
                drawTopGradient()
            }
        })
        animator.duration = 2000
        return animator
    }

    private fun drawBottomGradient() {
        // Centers the gradient at the layer's bottom-left corner, relative to its bounds, fading
        // from bottomColor to fully transparent 0. The radius only takes effect for radial
        // gradients.
        bottom.setGradientCenter(0f, 1f)
        bottom.gradientRadius = gradientRadius
        bottom.colors = intArrayOf(bottomColor, 0)
    }

    private fun drawMiddleGradient() {
        // Three equal color stops make the middle layer a uniform fill of middleColor.
        middle.colors = intArrayOf(middleColor, middleColor, middleColor)
        middle.gradientType = GradientDrawable.RECTANGLE
    }

    private fun drawTopGradient() {
        // Mirrors the bottom layer: centered at the top-right corner and fading to transparent.
        top.setGradientCenter(1f, 0f)
        top.gradientRadius = gradientRadius
        top.colors = intArrayOf(topColor, 0)
    }
}
