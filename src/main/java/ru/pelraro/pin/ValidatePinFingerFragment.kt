/*
 * Adds the same fingerprint handling as the error-screen variant to the normal PIN entry screen.
 * The controller has this fragment as its listener between attach and detach, runs between resume
 * and pause, and reports max attempts, failure or success back here. Success calls onPinValidated,
 * so a fingerprint match ends the screen the same way a correct PIN does.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.ui.notifications.Showable
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFingerFragment")
internal class ValidatePinFingerFragment : ValidatePinFragment(), FingerprintHost {
    private val fingerprintHelper = FingerprintFlowController()

    /**
     * requireActivity throws when the fragment is detached, so these callbacks must arrive only
     * while it is attached; the listener is cleared in onDetach.
     */
    override fun onMaxAttemptsReached() {
        Locator.from(context).locate(Showable::class.java).hide()
        fingerprintHelper.showMaxAttemptsError(requireActivity())
    }

    override fun onAuthFailed() {
        Locator.from(context).locate(Showable::class.java).hide()
        fingerprintHelper.showSnackbar(requireActivity(), resources.getString(PinStringIds.fingerprintAuthFail))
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        fingerprintHelper.onPermissionResult(requireActivity(), requestCode, permissions, grantResults)
    }
}
