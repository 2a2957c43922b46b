package ru.pelraro.utils

/**
 * The clock the time-based rules read, so that they can be given another clock.
 */
interface TimeProvider2 {
    val currentTimeMillis: Long
}
