package ru.pelraro.pin

import ru.pelraro.pin.check.PinCheckCallback
import ru.pelraro.pin.check.PinCompletionCallback

/**
 * Checks an entered PIN against the stored one.
 */
interface PinResolver {
    /**
     * Reports whether the PIN is valid through the callback.
     */
    fun checkPinWithCallback(code: PinCode?, callback: PinCheckCallback)

    /**
     * Finishes the verification with the PIN and tells the callback when it is done.
     */
    fun checkPin(code: PinCode?, callback: PinCompletionCallback)
}
