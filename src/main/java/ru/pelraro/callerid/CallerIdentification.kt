package ru.pelraro.callerid

/**
 * Identifies incoming callers; enabled with how often its caller data is updated.
 */
interface CallerIdentification {
    fun enable(updatePeriod: Int)
    fun disable()
}
