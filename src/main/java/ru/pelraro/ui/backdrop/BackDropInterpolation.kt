/*
 * Float helpers for backdrop animation: clamped range mapping, unclamped linear interpolation and
 * ARGB color blending.
 */
package ru.pelraro.ui.backdrop

import com.google.android.material.animation.ArgbEvaluatorCompat

object BackDropInterpolation {
    /**
     * Clamps to the output range. With output 0..100 and input 0.2..0.6, a value of 0.4 gives
     * fraction 0.5 and a result of 50.
     */
    fun mapRange(outMin: Float, outMax: Float, inMin: Float, inMax: Float, value: Float) = when {
        value < inMin -> outMin
        value > inMax -> outMax
        else -> lerp(outMin, outMax, (value - inMin) / (inMax - inMin))
    }

    fun blendColor(startColor: Int, endColor: Int, fraction: Float): Int = ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor)

    fun lerp(start: Float, end: Float, fraction: Float) = start + fraction * (end - start)
}
