/*
 * Wraps the platform FingerprintManager: a static check tells whether fingerprint login can be
 * offered, and an instance starts one authentication at a time and can cancel it.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.safeutils.BaseRequestImpl

class FingerprintHelper {

    companion object {
        @SuppressLint("NewApi")
        private fun fetchManager(context: Context): FingerprintManager {
            return context.getSystemService(FingerprintManager::class.java)
        }

        @JvmStatic
        @SuppressLint("NewApi", "MissingPermission")
        fun isFingerprintAvailable(context: Context): Boolean {
            // True only when the device supports fingerprints and at least one is enrolled; the
            // check runs inside BaseRequestImpl with false set as its default.
            return object : BaseRequestImpl<Boolean, Context>(context) {
                override fun execute(v: Context): Boolean {
                    return DeviceUtils.isFingerprintSupported()
                            && fetchManager(context).hasEnrolledFingerprints()
                }
            }
                .apply { setDefault(false) }
                .perform()
        }
    }

    private var cancellationSignal: CancellationSignal? = null

    @SuppressLint("NewApi", "MissingPermission")
    fun authenticate2(context: Context, authenticationCallback: FingerprintManager.AuthenticationCallback) {
        // A new signal on each call replaces the old one, so cancel only reaches the latest scan.
        cancellationSignal = CancellationSignal()
        fetchManager(context)
            .authenticate(null, cancellationSignal, 0, authenticationCallback, null)
    }

    @SuppressLint("NewApi")
    fun cancel() {
        // Clearing the field afterwards makes repeated cancel calls do nothing.
        cancellationSignal?.run {
            cancel()
            cancellationSignal = null
        }
    }
}
