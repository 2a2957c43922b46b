/*
 * Runs two copies of one pulse animation that differ only in firstDelay: the first has none and
 * the second has the given delay, so the second trails the first. Every call is forwarded to both,
 * and the delayed copy draws on top.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

internal class PairedPulseStrategy(
    private val context: Context,
    firstDelay: Long,
    params: CirclePulseAnimation.Param,
    animationType: PulsarStrategyFactory<CirclePulseAnimation.Param>,
    ) : PulsarStrategy {

    /**
     * With CirclePulseAnimation, a firstDelay of 500 gives first start delays of 1000 and 1500 ms.
     */
    private val initialStrategy = animationType.createStrategy(params.copy(firstDelay = 0L), context)
    private val delayedStrategy = animationType.createStrategy(params.copy(firstDelay = firstDelay), context)

    override fun start() {
        initialStrategy.start()
        delayedStrategy.start()
    }

    override fun setListener(listener: PulsarListener) {
        initialStrategy.setListener(listener)
        delayedStrategy.setListener(listener)
    }

    override fun setAnimating(animating: Boolean) {
        initialStrategy.setAnimating(animating)
        delayedStrategy.setAnimating(animating)
    }

    override fun draw(canvas: Canvas) {
        initialStrategy.draw(canvas)
        delayedStrategy.draw(canvas)
    }

    // we use initial strategy
    override fun getSize(): Float = initialStrategy.getSize()
}
