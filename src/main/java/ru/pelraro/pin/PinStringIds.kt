package ru.pelraro.pin

/**
 * The texts the PIN steps show.
 */
object PinStringIds {
    @JvmField
    val pinCheckError = R.string.pin_check_error

    @JvmField
    val fingerprintAuthFail = R.string.pin_fingerprint_auth_fail
}
