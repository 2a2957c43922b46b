/*
 * Shows the PIN error message, locks the parent screen and sends each completed PIN entry to
 * validatePin for another try.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinErrorFragment")
open class ValidatePinErrorFragment : PinValidationFragmentBase() {

    override fun onPinComplete(pin: PinCode) {
        validatePin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(R.string.pin_error)
        // Locking happens on every view creation, so returning to this fragment locks again.
        parentListener?.setLocked(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val fragmentTag: String
        get() = "VALIDATE_PIN_ERROR_FRAGMENT"
}
