/*
 * Text view that draws a dashed outline with rounded corners on top of its normal text drawing.
 * Dash length, gap, stroke width and corner radius are read once from dimension resources during
 * construction. After that only the colour changes, through setBorderColor, which triggers a
 * redraw.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ru.pelraro.portal.kit.R

class TextViewWithDashedBorder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val dashPaint: Paint

    private val strokeHalfWidth: Float
    private val cornerRadius: Float

    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private val bounds = RectF()

    init {
        val dashWidth = context.resources.getDimension(R.dimen.dash_length)
        val dashGap = context.resources.getDimension(R.dimen.dash_gap)
        val stroke = context.resources.getDimension(R.dimen.stroke_width)
        // Round caps and joins soften the dash ends and corners. No colour is set here, so the
        // paint keeps its default until setBorderColor is called.
        dashPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = stroke
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        }
        // The stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the whole line inside the view. For example, a 4 px stroke on a 100 px wide view
        // gives edges at 2 and 98.
        strokeHalfWidth = stroke / 2
        cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
    }

    fun setBorderColor(color: Int) {
        dashPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Recomputed on every draw so the outline follows the view's current size.
        bounds.apply {
            set(0f + strokeHalfWidth, 0f + strokeHalfWidth, width.toFloat() - strokeHalfWidth,
                    height.toFloat() - strokeHalfWidth)
        }

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, dashPaint)
    }
}
