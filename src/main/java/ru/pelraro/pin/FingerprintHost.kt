package ru.pelraro.pin

/**
 * Screen told about fingerprint results: too many attempts, a failed try, success.
 */
interface FingerprintHost {
    fun onMaxAttemptsReached()

    fun onAuthFailed()

    fun onAuthSuccess()

    fun onMaxAttempts() = onMaxAttemptsReached()

    fun onFailed() = onAuthFailed()

    fun onSucceeded() = onAuthSuccess()
}
