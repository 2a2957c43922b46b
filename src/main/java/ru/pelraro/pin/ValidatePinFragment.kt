/*
 * Plain PIN entry screen: a completed code goes straight to validatePin, and creating the view
 * shows the message view and tells the parent listener that the screen is unlocked.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFragment")
internal open class ValidatePinFragment : PinValidationFragmentBase() {
    override fun onPinComplete(pin: PinCode) {
        validatePin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessageView()
        parentListener?.setLocked(false)
    }

    override val fragmentTag: String
        get() = "VALIDATE_PIN_FRAGMENT"
}
