package ru.pelraro.pin

/**
 * Events of the PIN screens: how entering the PIN ended.
 */
interface PinAnalytics {
    fun pinEnterResultSuccess()

    fun pinEnterResultFailed()

    fun pinEnterActionFailed()
}
