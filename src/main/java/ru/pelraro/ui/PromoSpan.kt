/*
 * Draws a span's text followed by a promo badge: a star and a smaller label on a rounded, colored
 * rectangle. getSize reserves room for the full badge when the span covers its own text, and
 * otherwise only for the leading padding and star area. draw paints the text with the full badge
 * if both fit the canvas. If not, it shortens the text with an ellipsis when needed and paints a
 * star-only badge at the canvas's right edge. PromoSizes holds the dp-based measurements that both
 * paths share, and PromoDrawer paints the badge parts at positions derived from them.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.utils.ViewUtils

class PromoSpan(
    private val context: Context,
    private val text: String,
    val textToAdd: String
): ReplacementSpan() {

    private var promoColor: Int = ContextCompat.getColor(context, R.color.promo_view)
    private var textColor: Int = ContextCompat.getColor(context, R.color.text_inverse)

    override fun draw(
        canvas: Canvas,
        textActual: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Measured over start..end of the stored text, not of textActual.
        val textWidth = measureText(paint, text, start, end)
        val sizes = PromoSizes(context)
        val addedPromoWidth = sizes.measureTotalWidth(measureAddedText(paint, sizes))
        // Room left for the text once the full badge is reserved. The badge's leading padding is
        // included here.
        val availableCanvasWidth = canvas.width - addedPromoWidth

        // In the full layout the text ends at x + textWidth, and PromoDrawer places the badge
        // horizontalPadding past that point.
        if (canFitText(textActual, textWidth, availableCanvasWidth)) {
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
            val drawer = PromoDrawer(context, canvas, paint, top, bottom, x + textWidth, y, sizes)
            drawer.drawBackground()
            drawer.drawStar(false)
            drawer.drawLabel()
        } else {
            // The collapsed layout reserves only horizontalPadding plus starAreaWidth, and its
            // badge is anchored to that width rather than to the end of the text.
            val availableCanvasWidth = canvas.width - PromoSizes(context).leadingWidth
            val availableCanvasWidthFloat = availableCanvasWidth.toFloat()
            // Example: with a 400 px canvas and a 50 px leading width, text narrower than 350 px
            // is drawn whole. Wider text is cut to the longest prefix that, with its ellipsis, is
            // under 350 px.
            val modifiedText = if (textWidth < availableCanvasWidthFloat) (text) else fitTextToWidth(paint, availableCanvasWidth, text)
            // The end index is the length of the drawn string, because truncation changes it.
            canvas.drawText(modifiedText, start, modifiedText.length, x, y.toFloat(), paint)
            val drawer = PromoDrawer(context, canvas, paint, top, bottom, availableCanvasWidthFloat, y, sizes)
            drawer.drawCollapsedBackground()
            drawer.drawStar(true)
        }
    }

    override fun getSize(
        paint: Paint,
        textActual: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The span's line height follows the paint's own font metrics, which are copied into fm
        // when layout asks for them.
        val oldFm = paint.fontMetricsInt
        fm?.let { copyFontMetrics(it, oldFm) }
        val textWidth = measureText(paint, text, start, end).toInt()
        // getSize has no canvas, so only the content match is checked here. draw may still fall
        // back to the collapsed badge inside this wider reservation.
        val promoText = if (canFitText(textActual)) {
            PromoSizes(context).measureTotalWidth(measureAddedText(paint, PromoSizes(context)))
        } else {
            PromoSizes(context).leadingWidth.toFloat()
        }

        return textWidth + promoText.toInt()
    }

    private fun canFitText(actualText: CharSequence, textWidth: Float, availableCanvasWidth: Float): Boolean {
        // Both the content match and a strictly narrower text are required for the full badge.
        return text == actualText.toString() && textWidth < availableCanvasWidth
    }

    // True when the span is laid out over its own text
    private fun canFitText(actualText: CharSequence): Boolean {
        return text == actualText.toString()
    }

    private fun measureAddedText(paint: Paint, sizes: PromoSizes): Float {
        // Scaling a copy leaves the caller's paint unchanged.
        val p = Paint(paint)
        p.textSize *= sizes.textScale
        return measureText(p, textToAdd, 0, textToAdd.length)
    }

    private fun copyFontMetrics(orig: Paint.FontMetricsInt, paintMetrics: Paint.FontMetricsInt ) {
        orig.leading = paintMetrics.leading
        orig.top = paintMetrics.top
        orig.bottom = paintMetrics.bottom
        orig.ascent = paintMetrics.ascent
        orig.descent = paintMetrics.descent
    }

    // Longest prefix of the text, followed by an ellipsis, that is narrower than the given width
    private fun fitTextToWidth(
        paint: Paint,
        availableCanvasWidth: Int,
        text: String
    ): String {
        class TruncateFunction(private val text: String): (Int) -> String {
            override fun invoke(index: Int): String {
                val truncated = text.subSequence(0, index).toString()
                return "$truncated…"
            }
        }

        // Tries prefix lengths from length-1 down to 1 and takes the first that fits, which is the
        // longest. For "abcd" it tries "abc…", "ab…", then "a…". If none fits, or the text has at
        // most one character, the result is empty.
        return (text.length - 1 downTo 1).asSequence()
            .map(TruncateFunction(text))
            .firstOrNull { truncated ->
                measureText(paint, truncated, 0, truncated.length) < availableCanvasWidth
            } ?: ""
    }

    /**
     * The top and bottom passed in from draw arrive as startX and endX, so these two are vertical
     * bounds. availableHeight is the line height. The class is inner so it can reach the span's
     * colors and measureAddedText.
     */
    private inner class PromoDrawer(
        private val context: Context,
        private val canvas: Canvas,
        private val paint: Paint,
        private val startX: Int,
        private val endX: Int,
        availableCanvasWidth: Float,
        private val baseline: Int,
        private val sizes: PromoSizes
    ) {
        /**
         * Left edge of the badge: horizontalPadding past the given x position.
         */
        private val left = availableCanvasWidth + sizes.horizontalPadding
        private val availableHeight get() = endX - startX

        fun drawBackground() {
            val addedTextWidth = measureAddedText(paint, sizes)
            paint.color = promoColor
            // The background is starAreaWidth tall and centered in the line. Example: a 40 px line
            // with a 17 px area gives 11 px of padding at the top (integer division).
            val verticalPadding = (availableHeight - sizes.starAreaWidth) / 2
            val promoArea = RectF(left, startX + verticalPadding.toFloat(), left + sizes.totalWidth(addedTextWidth), endX - verticalPadding.toFloat())
            canvas.drawRoundRect(promoArea, sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        fun drawCollapsedBackground() {
            paint.color = promoColor
            val verticalPadding = (availableHeight - sizes.starAreaWidth) / 2
            val promoArea = RectF(left, startX + verticalPadding.toFloat(), left + sizes.starAreaWidth, endX - verticalPadding.toFloat())
            canvas.drawRoundRect(promoArea, sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        fun drawStar(collapsed: Boolean) {
            paint.color = textColor
            // The drawable is rasterized and scaled to starSize on every call.
            val starBitmap = loadBitmap(context, R.drawable.ic_star_promo_small).run {
                Bitmap.createScaledBitmap(this, sizes.starSize, sizes.starSize, true)
            }
            val verticalPadding = (availableHeight - sizes.starSize) / 2
            if (collapsed) {
                // Centers the star horizontally inside the square star area of the collapsed
                // background.
                val horizontalAlignOffset = (sizes.starAreaWidth - sizes.starSize) / 2
                canvas.drawBitmap(starBitmap, left + horizontalAlignOffset, (startX + verticalPadding).toFloat(), paint)
            } else {
                // In the full badge the star sits starGap from the left edge, followed by textGap
                // and the label, in the same order totalWidth sums them.
                canvas.drawBitmap(starBitmap, left + sizes.starGap, (startX + verticalPadding).toFloat(), paint)
            }
        }

        fun drawLabel() {
            paint.color = textColor
            // Scales the shared paint in place by the same factor measureAddedText uses, so the
            // label fills the width reserved for it.
            paint.textSize *= sizes.textScale
            val textLeft = left + sizes.starGap + sizes.starSize + sizes.textGap
            canvas.drawText(textToAdd, 0, textToAdd.length, textLeft, (baseline - sizes.baselineOffset).toFloat(), paint)
        }
    }

    private class PromoSizes(private val context: Context) {
        val horizontalPadding = dpToPx(16F)
        val starAreaWidth = dpToPx(17F)
        val cornerRadius = dpToPx(8F)
        /**
         * Two thirds of the corner radius, in integer pixels; for example, a 24 px radius gives
         * 16.
         */
        val starGap = (cornerRadius * 2) / 3
        val starSize = dpToPx(11F)
        val textGap = dpToPx(4F)
        val textScale = 0.7F
        val baselineOffset = dpToPx(2F)
        val leadingWidth: Int get() = horizontalPadding + starAreaWidth

        /**
         * Badge width from its left edge, with cornerRadius as trailing space. measureTotalWidth
         * adds the leading horizontalPadding on top.
         */
        fun totalWidth(addedTextWidth: Float) = starGap + starSize + textGap + addedTextWidth + cornerRadius
        fun measureTotalWidth(addedTextWidth: Float) = horizontalPadding + totalWidth(addedTextWidth)
        fun dpToPx(dp: Float) = ViewUtils.dpToPx(dp, context)
    }

    companion object {
        fun loadBitmap(context: Context, @DrawableRes resId: Int): Bitmap {
            val drawable = ContextCompat.getDrawable(context, resId)!!

            // The bitmap takes the drawable's intrinsic size, so that size must be positive.
            return Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
                Canvas(it).run {
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(this)
                }
            }
        }

        fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float =
            paint.measureText(text, start, end)
    }
}
