package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.analytics.LogEvaluator

/**
 * Groups delay values by half-hour slot so that close values fall into the same range for analytics.
 * i.e. 610 -> [0 - 48]
 */
internal class DelayRangeEvaluator : LogEvaluator<Any> {

    override fun evaluate(t: Any): String = formatDelay((t as Number).toInt())

    fun formatDelay(delay: Int): String {
        if (delay > 172800) return DELAY_OVERLIMIT_VALUE
        if (delay <= 0) return "0"
        val bucket = bucketOf(delay)
        return "[$bucket - ${bucketOf(delay + 1800)}]"
    }

    companion object {
        private val DELAY_OVERLIMIT_VALUE: String = "Over" + bucketOf(172800)

        private fun bucketOf(delay: Int): Int {
            return (delay / 1800) * 48
        }
    }
}
