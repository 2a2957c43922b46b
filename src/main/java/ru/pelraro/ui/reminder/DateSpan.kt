/*
 * Draws a reminder date as a single replacement span in two colours, choosing among several
 * prefix-and-time variants. getSize reserves the width of the first variant and copies the paint's
 * font metrics so the line keeps its normal height. draw then picks a variant, paints the prefix
 * in the given colour and paints the time in the contrast tint right after it.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.my.mail.R
import kotlin.math.roundToInt

class DateSpan(
    private val context: Context,
    private val dateTexts: Sequence<DateTexts>,
    private val color: Int
) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        charSequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The first variant no wider than the canvas wins, otherwise the last one is used; for
        // example, widths 340, 310 and 280 on a 300 px canvas pick the third.
        val dateText = dateTexts.firstOrNull {
            it.measureWidth(paint) <= canvas.width
        } ?: dateTexts.last()
        paint.color = color
        canvas.drawText(dateText.prefix, x, y.toFloat(), paint)
        // The paint passed in is recoloured in place, and the time starts where the prefix ends as
        // measured with this paint.
        paint.color = getColorOf(R.color.action_contrast_tint)
        canvas.drawText(dateText.time, x + paint.measureText(dateText.prefix), y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        charSequence: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        if (fontMetricsInt != null) {
            copyMetrics(fontMetricsInt, paint.fontMetricsInt)
        }
        // first() throws on an empty sequence, so dateTexts must hold at least one variant.
        return dateTexts.first().measureWidth(paint)
    }

    private fun getColorOf(id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    private fun copyMetrics(dest: Paint.FontMetricsInt, other: Paint.FontMetricsInt) {
        dest.leading = other.leading
        dest.top = other.top
        dest.bottom = other.bottom
        dest.ascent = other.ascent
        dest.descent = other.descent
    }

    data class DateTexts(
        val prefix: String,
        val time: String
    ) {
        fun measureWidth(paint: Paint): Int = paint.measureText(prefix + time).roundToInt()

        override fun toString(): String = "ShowRes(prefix=$prefix, time=$time)"
    }
}
