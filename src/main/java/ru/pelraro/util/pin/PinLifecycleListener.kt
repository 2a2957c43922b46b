/*
 * Ties the PIN validation service to app visibility. Coming to the foreground resets it, and going
 * to the background hides it.
 */
package ru.pelraro.util.pin

import android.app.Activity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.lifecycle.TaskActivityTracker

class PinLifecycleListener(
    private val pinValidationService: PinValidationService
) : TaskActivityTracker.ForegroundListener {


    override fun onForeground(activity: Activity) {
        pinValidationService.reset()
    }

    override fun onBackground(activity: Activity) {
        pinValidationService.hide()
    }
}
