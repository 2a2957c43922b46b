/*
 * Adds fingerprint sign-in to the PIN error screen by driving a FingerprintFlowController through
 * the fragment lifecycle. The fragment is the controller's listener while attached, starts it on
 * resume, stops it on pause, and passes it the error view and permission results. The controller
 * reports back through the FingerprintHost callbacks. Success takes the same path as a valid PIN,
 * and the failure callbacks hide the current message before showing an error.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.ui.notifications.Showable
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFingerErrorFragment")
internal class ValidatePinFingerErrorFragment : ValidatePinErrorFragment(), FingerprintHost {
    private val fingerprintHelper = FingerprintFlowController()

    override fun onMaxAttemptsReached() {
        Locator.from(context).locate(Showable::class.java).hide()
        // Checks activity first, because requireActivity throws once the fragment is detached.
        if (activity != null) {
            fingerprintHelper.showMaxAttemptsError(requireActivity())
        }
    }

    override fun onAuthFailed() {
        Locator.from(context).locate(Showable::class.java).hide()
        if (activity != null) {
            fingerprintHelper.showSnackbar(requireActivity(), resources.getString(PinStringIds.fingerprintAuthFail))
        }
        pinAnalytics.pinEnterActionFailed()
    }

    override fun onAuthSuccess() {
        onPinValidated()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprintHelper.setListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprintHelper.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        fingerprintHelper.checkPermissionAndStart(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        fingerprintHelper.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fingerprintHelper.setErrorView(view.findViewById(PinViewIds.fingerprintError))
    }

    /**
     * Permission results go straight to the controller, without calling super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        fingerprintHelper.onPermissionResult(requireActivity(), requestCode, permissions, grantResults)
    }
}
