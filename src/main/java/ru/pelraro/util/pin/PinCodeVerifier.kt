/*
 * Checks PIN codes by forwarding both checker entry points to MailContentManager. Each passes the
 * code unchanged, even when it is null.
 */
package ru.pelraro.util.pin

import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver as PinCodeChecker
import ru.pelraro.pin.check.PinCheckCallback
import ru.pelraro.pin.check.PinCompletionCallback as PinCheckResultCallback

class PinCodeVerifier(private val dataManager: MailContentManager) : PinCodeChecker {
    override fun checkPin(code: PinCode?, callback: PinCheckResultCallback) {
        dataManager.checkPin(code, callback)
    }

    /**
     * Goes to verifyPin, not checkPin, because this variant takes the other callback type.
     */
    override fun checkPinWithCallback(code: PinCode?, callback: PinCheckCallback) {
        dataManager.verifyPin(code, callback)
    }
}
