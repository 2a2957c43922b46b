/*
 * Runs the same pulse as CirclePulseAnimation, but grows it from the inner circle's edge instead
 * of from 0, drawing a fixed ring over it at that radius with ringPaint.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

class RingPulseAnimation(color: Int, context: Context,
                         params: CirclePulseAnimation.Param,
) : CirclePulseAnimation(color, context, params) {

    init {
        startRadius = (params.size / 2).toFloat()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawCircle(centerX, centerY, startRadius, ringPaint)
    }
}
