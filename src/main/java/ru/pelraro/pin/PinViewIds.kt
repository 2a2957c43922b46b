package ru.pelraro.pin

/**
 * The views of pin_fragment that the fingerprint steps reach.
 */
object PinViewIds {
    @JvmField
    val fingerprintError = R.id.pin_fingerprint_error
}
