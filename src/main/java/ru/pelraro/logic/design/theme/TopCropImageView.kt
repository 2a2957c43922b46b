/*
 * Image view that scales its drawable to cover the padded content area while keeping the
 * drawable's top edge at the top of the view. The matrix is recomputed from setFrame and again
 * after layout, so it follows size changes.
 */
package ru.pelraro.logic.design.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // The imageMatrix set in applyTopCrop only takes effect with the MATRIX scale type.
        scaleType = ImageView.ScaleType.MATRIX
    }

    // Scales the drawable to fill the view, keeping it anchored at the top and centered horizontally.
    private fun applyTopCrop() {
        val d = drawable
        if (d != null) {
            val matrix = imageMatrix
            val width = width - paddingLeft - paddingRight
            val height = height - paddingTop - paddingBottom

            val scaleX = width.toFloat() / d.intrinsicWidth
            val scaleY = height.toFloat() / d.intrinsicHeight
            // The larger ratio makes the image cover both sides; e.g. a 400x800 area and a 200x200
            // drawable give scaleX 2, scaleY 4, scale 4, so the image is 800x800.
            val scale: Float = scaleY.coerceAtLeast(scaleX)

            matrix.setScale(scale, scale)

            // The vertical offset stays 0, which keeps the top edge; in the example the x offset
            // is (400 - 800) / 2 = -200.
            matrix.postTranslate(computeCenterOffset(width, scale * d.intrinsicWidth, scaleX > scaleY), 0f)
            imageMatrix = matrix
        }
    }

    /**
     * When the width ratio wins, the scaled width already equals the view width, so no shift is
     * needed.
     */
    private fun computeCenterOffset(dimension: Int, scaledDimension: Float, isOtherDirectionOverflows: Boolean): Float {
        return if (isOtherDirectionOverflows) {
            0f
        } else {
            (dimension - scaledDimension) / 2
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTopCrop()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        applyTopCrop()
        return super.setFrame(l, t, r, b)
    }
}
