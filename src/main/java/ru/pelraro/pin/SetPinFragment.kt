package ru.pelraro.pin

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View

/**
 * Sets a new PIN: the first entry is asked for again on a fresh step; when both match the PIN is
 * stored for the accounts and the screen closes with RESULT_OK, else the first step comes back
 * with the mismatch shown.
 */
class SetPinFragment : PinFragmentBase() {

    override val fragmentTag: String
        get() = "SET_PIN_FRAGMENT"

    private val firstPin: String?
        get() = arguments?.getString(ARG_FIRST_PIN)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentListener?.setLocked(false)
        showTitle(if (firstPin == null) R.string.pin_set_title else R.string.pin_repeat_title)
        if (arguments?.getBoolean(ARG_MISMATCH) == true) {
            showError(R.string.pin_mismatch)
        }
    }

    override fun onPinComplete(pin: PinCode) {
        val first = firstPin
        if (first == null) {
            navigateTo(newStep(pin.pin, false))
        } else if (first == pin.pin) {
            AccountManagerPinStorage(requireContext()).savePin(pin)
            activity?.setResult(RESULT_OK)
            activity?.finish()
        } else {
            navigateTo(newStep(null, true))
        }
    }

    companion object {
        private const val ARG_FIRST_PIN = "set_pin_first"
        private const val ARG_MISMATCH = "set_pin_mismatch"

        private fun newStep(firstPin: String?, mismatch: Boolean) = SetPinFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FIRST_PIN, firstPin)
                putBoolean(ARG_MISMATCH, mismatch)
            }
        }
    }
}
