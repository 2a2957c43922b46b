/*
 * Drives fingerprint login for a PIN screen: checkPermissionAndStart asks for the fingerprint
 * permission when needed, and onPermissionResult resumes the flow once it is granted. Starting
 * shows the sensor icon in the error view and hands authCallback to FingerprintHelper, so results
 * reach whatever listener setListener installed. setErrorView must come first, since the icon
 * steps do nothing while errorView is null; stop cancels a running scan.
 */
package ru.pelraro.pin

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ru.pelraro.ui.RequestCode
import com.google.android.material.snackbar.Snackbar

class FingerprintFlowController {

    private val fingerprintHelper = FingerprintHelper()
    private val authCallback = FingerprintAuthCallback()

    private var errorView: View? = null

    private fun startFingerprintAuth(activity: Activity) {
        // Does nothing when the device lacks support or has no enrolled fingerprint; the icon is
        // then left untouched.
        if (FingerprintHelper.isFingerprintAvailable(activity)) {
            setupSensorHint(activity)
            fingerprintHelper.authenticate2(activity, authCallback)
        }
    }

    /**
     * Hides the sensor icon and reports the failure in a snackbar.
     */
    fun showMaxAttemptsError(activity: Activity) {
        errorView?.apply {  }
            ?.findViewById<View>(R.id.pin_sensor_icon)
            ?.apply { visibility = View.GONE }
        val message = activity.getString(R.string.fingerprintNotRecognized)
        showSnackbar(activity, message)
    }

    protected fun setupSensorHint(activity: Activity) {
        errorView?.apply {  }
            ?.findViewById<View>(R.id.pin_sensor_icon)
            ?.apply { visibility = View.VISIBLE }
            ?.setOnClickListener {
                val message = activity.getResources().getString(R.string.pin_fingerptint_sensor)
                showSnackbar(activity, message)
            }
    }

    fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked, matching the single permission requested in
        // checkPermissionAndStart.
        if (requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.code && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startFingerprintAuth(activity)
        }
    }

    fun setErrorView(v: View?) {
        errorView = v
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun setListener(listener: FingerprintHost?) {
        authCallback.setListener(listener)
    }

    fun showSnackbar(activity: Activity, message: String) {
        // Anchored to the activity's content view, so no reference to the current layout is
        // needed.
        Snackbar.make(
            activity.getWindow().decorView.findViewById(android.R.id.content),
            message, Snackbar.LENGTH_SHORT)
            .show()
    }

    fun checkPermissionAndStart(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)  == PackageManager.PERMISSION_GRANTED) {
            startFingerprintAuth(activity)
        } else {
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.USE_FINGERPRINT), RequestCode.GET_FINGERPRINT_PERMISSION.code)
        }
    }

    fun stop() {
        fingerprintHelper.cancel()
    }
}
