package ru.pelraro.config.dto

import java.util.concurrent.TimeUnit

/**
 * The configured period is in minutes; the app counts it in seconds.
 */
class LocalPushedFetchPeriodMapper {
    fun map(from: Int): Int = TimeUnit.MINUTES.toSeconds(from.toLong()).toInt()
}
