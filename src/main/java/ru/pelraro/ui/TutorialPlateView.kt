/*
 * Draws a filled plate with a small upward arrow on its top edge and hosts added children in an
 * inner layout placed below that arrow. onMeasure rebuilds the outline path and the top-edge
 * points whenever the measured size changes. onDraw fills the outline and strokes the top edge,
 * including the arrow.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.my.mail.R

class TutorialPlateView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val fillPaint: Paint
    private val strokePaint: Paint
    private val outlinePath: Path
    private val innerLayout: RelativeLayout
    private var plateWidth = 0f
    private var plateHeight = 0f
    private var arrowPoints: Array<PointF?> = arrayOfNulls(0)
    private val arrowSize: Float
    private val leftOffset: Float

    init {
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false)
        fillPaint = Paint().apply { color = resources.getColor(R.color.bg_secondary) }
        strokePaint = Paint().apply {
            color = resources.getColor(R.color.preference_divider)
            val strokeWidth = resources.getDimensionPixelSize(R.dimen.divider_primary)
            setStrokeWidth(strokeWidth.toFloat())
        }
        outlinePath = Path()
        arrowSize = resources.getDimensionPixelSize(R.dimen.tutorial_arrow_size).toFloat()
        leftOffset = resources.getDimensionPixelSize(R.dimen.tutorial_left_offset).toFloat()
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The inner layout starts below the arrow tip plus half the stroke width, so its
        // background does not cover the top line.
        layoutParams.topMargin = (arrowSize + strokePaint.strokeWidth / 2).toInt()
        innerLayout = RelativeLayout(context)
        innerLayout.layoutParams = layoutParams
        innerLayout.setBackgroundColor(fillPaint.color)
        // super.addView bypasses the override below, so the inner layout is added to this view
        // itself.
        super.addView(innerLayout, layoutParams)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        // Children added through this overload go into the inner layout, beneath the arrow.
        innerLayout.addView(child, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(outlinePath, fillPaint)
        // Draws a line between each pair of neighbouring points, which is four lines for five
        // points. Nothing is drawn before the first measure, while the array is empty. The sides
        // and bottom are never stroked.
        for (i in 0 until arrowPoints.lastIndex) {
            canvas.drawLine(arrowPoints[i]!!.x, arrowPoints[i]!!.y, arrowPoints[i + 1]!!.x, arrowPoints[i + 1]!!.y, strokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth.toFloat() != plateWidth || measuredHeight.toFloat() != plateHeight) {
            plateWidth = measuredWidth.toFloat()
            plateHeight = measuredHeight.toFloat()
            outlinePath.apply {
                reset()
                // For example, a leftOffset of 40, an arrowSize of 10 and a width of 300 put the
                // top edge at y 10. The arrow rises from x 30 to its tip at (40, 0) and comes back
                // down at x 50.
                moveTo(0f, arrowSize)
                lineTo(leftOffset - arrowSize, arrowSize)
                lineTo(leftOffset, 0f)
                lineTo(leftOffset + arrowSize, arrowSize)
                lineTo(plateWidth, arrowSize)
                lineTo(plateWidth, plateHeight)
                lineTo(0f, plateHeight)
                close()
            }
            arrowPoints =
                    arrayOf(PointF(0f, arrowSize), PointF(leftOffset - arrowSize, arrowSize), PointF(leftOffset, 0f), PointF(leftOffset + arrowSize, arrowSize), PointF(plateWidth, arrowSize))
        }
    }
}
