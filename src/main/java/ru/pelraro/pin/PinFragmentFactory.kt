/*
 * Picks the fragment by lock state: a locked repository gives the fingerprint variants, an
 * unlocked one the plain PIN ones.
 */
package ru.pelraro.pin

internal class PinFragmentFactory(private val pinDataRepository: PinDataRepository) {
    fun createValidateFragment(): PinFragmentBase {
        return if (pinDataRepository.isLocked) ValidatePinFingerErrorFragment() else ValidatePinErrorFragment()
    }

    fun createPinFragment(): PinFragmentBase {
        return if (pinDataRepository.isLocked) ValidatePinFingerFragment() else ValidatePinFragment()
    }
}
