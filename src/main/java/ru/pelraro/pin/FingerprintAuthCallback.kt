/*
 * Forwards fingerprint authentication results to the listener set by setListener; with no listener
 * set, the events are dropped.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.hardware.fingerprint.FingerprintManager

@SuppressLint("NewApi")
class FingerprintAuthCallback : FingerprintManager.AuthenticationCallback() {
    private var listener: FingerprintHost? = null

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        // Only the lockout error reaches the listener, as onMaxAttempts; all other error codes are
        // ignored.
        when(errMsgId) {
            FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> listener?.onMaxAttempts()
        }
    }

    override fun onAuthenticationFailed() {
        listener?.onFailed()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        listener?.onSucceeded()
    }

    fun setListener(listener: FingerprintHost?) {
        this.listener = listener
    }
}
