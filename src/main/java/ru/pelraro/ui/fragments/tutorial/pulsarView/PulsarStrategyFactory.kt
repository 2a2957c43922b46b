/*
 * Builds PulsarStrategy instances, with the type parameter giving what each factory's
 * createStrategy takes: a CirclePulseAnimation.Param, a pulse size in pixels, or AvatarParams.
 * DelayedPulseStrategyFactory wraps another Param-based factory in a PairedPulseStrategy.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import ru.pelraro.ui.fragments.tutorial.AvatarParams

sealed class PulsarStrategyFactory<P> {
    abstract fun createStrategy(params: P, context: Context): PulsarStrategy

    class RingStrategyFactory(private val size: Int) : PulsarStrategyFactory<CirclePulseAnimation.Param>() {
        override fun createStrategy(params: CirclePulseAnimation.Param, context: Context): PulsarStrategy {
            // The stored Int goes into RingPulseAnimation's first argument, color.
            return RingPulseAnimation(size, context, params)
        }
    }

    class CircleStrategyFactory(private val size: Int) : PulsarStrategyFactory<CirclePulseAnimation.Param>() {
        override fun createStrategy(params: CirclePulseAnimation.Param, context: Context): PulsarStrategy {
            return CirclePulseAnimation(size, context, params)
        }
    }

    class DelayedPulseStrategyFactory @JvmOverloads constructor(
        private val animationType: PulsarStrategyFactory<CirclePulseAnimation.Param>,
        private val duration: Long,
        private val size: Int,
        private val scaleChangeDuration: Long = 1000,
        private val maxAlpha: Int = 100,
        ) : PulsarStrategyFactory<Int>() {

        override fun createStrategy(params: Int, context: Context): PulsarStrategy =
            createStrategyForSize(params, context)

        fun createStrategyForSize(pulseSize: Int, context: Context): PulsarStrategy
            = PairedPulseStrategy(context, duration, CirclePulseAnimation.Param(pulseSize, size, 0L, scaleChangeDuration, maxAlpha), animationType)
    }

    class AvatarStrategyFactory : PulsarStrategyFactory<AvatarParams>() {
        override fun createStrategy(params: AvatarParams, context: Context): PulsarStrategy = AvatarPulseAnimation(context, params)
    }
}
