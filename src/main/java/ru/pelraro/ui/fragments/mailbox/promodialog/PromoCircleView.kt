/*
 * Draws a filled, mostly opaque circle that grows from zero to a maximum radius while its center
 * slides from a start point to an end point. When the reveal finishes, the listener is notified.
 * moveCenter can then shift the circle vertically. Both animators write the shared center and
 * radius fields, and each update invalidates the view so onDraw repaints.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import kotlin.math.roundToInt

internal class PromoCircleView constructor(context: Context)
    : View(context, null, 0) {

    companion object {
        /**
         * Alpha out of 255.
         */
        private const val ALPHA_PROMO = 224
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.contrast_primary)
        alpha = ALPHA_PROMO
    }
    private val center = Point()
    private var maxRadius: Int = 0
    /**
     * Int.MIN_VALUE marks that no reveal has started; startReveal sets it to 0.
     */
    private var radius: Int = Int.MIN_VALUE
    var listener: RevealListener? = null

    fun hasStarted() = radius >= 0
    /**
     * Also true before any reveal, because MIN_VALUE is below the initial maxRadius of 0.
     */
    fun isInProgress() = radius < maxRadius

    fun startReveal(fromX: Int,
                    fromY: Int,
                    toX: Int,
                    toY: Int,
                    maxRadius: Int,
                    duration: Long) {
        this.maxRadius = maxRadius
        this.center.set(fromX, fromY)
        this.radius = 0
        ValueAnimator.ofInt(0, maxRadius).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()
            // The center moves by the animated fraction of the full offset. For example, going
            // from (0,0) to (100,200) at fraction 0.5 places it at (50,100), in step with the
            // radius.
            val traceXFull = (toX - fromX)
            val traceYFull = (toY - fromY)
            addUpdateListener {
                this@PromoCircleView.radius = it.animatedValue as Int
                center.set(fromX + (it.animatedFraction * traceXFull).roundToInt(),
                        fromY + (it.animatedFraction * traceYFull).roundToInt())
                invalidate()
            }
            doOnEnd {
                listener?.onRevealFinished()
            }
            start()
        }
    }

    /**
     * Only y changes. Without animation the shift is immediate; with animation y runs from its
     * current value to current plus offset, and x stays fixed.
     */
    fun moveCenter(offset: Int,animate: Boolean,duration:Long){
        if(!animate) {
            center.offset(0,offset)
            invalidate()
        } else {
            val currentYPos = center.y
            ValueAnimator.ofInt(currentYPos, currentYPos + offset).apply {
                setDuration(duration)
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    center.set(center.x, it.animatedValue as Int)
                    invalidate()
                }
                start()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), radius.toFloat(), paint)
    }

    interface RevealListener {
        fun onRevealFinished()
    }
}
