/*
 * View helpers: dp-to-pixel conversion, truncating a TextView with an ellipsis, copying padding to
 * and from a Rect, and clearing a bit from a flag mask.
 */
package ru.pelraro.utils

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

object ViewUtils {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int {
        val resources = context.resources
        // Scale is densityDpi / 160 and toInt truncates: 1.5dp at 240dpi gives 2.25, so 2px.
        return (dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    @JvmStatic
    fun ellipsizeText(textView: TextView, maxLength: Int) {
        textView.text?.let {
            if (it.length > maxLength) {
                // The result is maxLength characters plus the ellipsis, and toString drops any
                // spans.
                textView.text = it.subSequence(0, maxLength).toString() + "…"
            }
        }
    }

    @JvmStatic
    fun applyPadding(view: View, padding: Rect) {
        view.setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
        )
    }

    @JvmStatic
    fun getPaddingRect(view: View): Rect =
            Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

    fun removeFlag(flags: Int, flag: Int) = if ((flags and flag) != 0) {
        // xor clears the bits because the check found them set, e.g. 0b0110 with flag 0b0100 gives
        // 0b0010.
        flags xor flag
    } else {
        flags
    }
}
