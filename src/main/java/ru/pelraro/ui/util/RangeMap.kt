package ru.pelraro.ui.util

import ru.pelraro.ui.backdrop.BackDropInterpolation

/**
 * Maps a value from one range onto another, clamped at the ends, as BackDropInterpolation does.
 */
object RangeMap {
    fun map(outMin: Float, outMax: Float, inMin: Float, inMax: Float, value: Float): Float =
        BackDropInterpolation.mapRange(outMin, outMax, inMin, inMax, value)
}
