/*
 * Formats numbers and temperature text for display.
 */
package ru.pelraro.search.portalwidget.util

import android.graphics.drawable.ShapeDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ScaleXSpan
import java.util.Locale

object TemperatureFormatter {
    
    fun formatNumber(number: Double): String {
        // Two decimals with grouping in the device locale: 1234.5 gives "1,234.50" in US English.
        return String.format(Locale.getDefault(), "%1\$,.2f", number)
    }

    fun formatTemperature(temperature: String): CharSequence {
        val spannable = SpannableStringBuilder()
        // Needs a non-empty string: "+5" becomes "+ 5˚", and the span below halves the width of
        // the inserted space at index 1.
        spannable.append(temperature.substring(0, 1)).append(" ")
            .append(temperature.substring(1)).append("˚")

        ShapeDrawable().apply {
            intrinsicWidth = 100
        }

        spannable.setSpan(ScaleXSpan(0.5f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
