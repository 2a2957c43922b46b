package ru.pelraro.portal.kit.helpers

import java.util.Locale

/**
 * Writes a load duration for analytics as seconds with one decimal, e.g. 1250 ms gives "1.3".
 */
class DurationFormatter {
    fun format(durationMillis: Long): String = String.format(Locale.US, "%.1f", durationMillis / 1000.0)
}
