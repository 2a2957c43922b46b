/*
 * Sends a completed PIN to pinInteractor, shows progress while it waits, and acts on the status it
 * gets back. Success sets RESULT_OK and finishes the activity, ERROR shows a message, and any
 * other status counts as a failed try. failedAttempts lives in the fragment, but it is written to
 * the repository on pause and merged back on resume, so the count carries over when the fragment
 * is recreated.
 */
package ru.pelraro.pin

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.ui.notifications.Showable
import ru.pelraro.utils.Locator
import kotlin.math.max

abstract class PinValidationFragmentBase : PinFragmentBase() {
    private lateinit var pinValidationService: PinValidationService
    private var failedAttempts = 0

    private val attemptCount: Int
        get() = pinRepository.attempts

    protected val pinRepository: PinDataRepository
        get() = requireActivity().application
            .injectProperty(
                PinDependencies::class,
                PinDependencies::dataRepository,
            )

    private fun showPinCheckError() {
        Locator.from(context).locate(Showable::class.java).newMessage()
            .setText(getString(PinStringIds.pinCheckError)).show()
        pinAnalytics.pinEnterResultFailed()
    }

    private fun saveAttemptCount(count: Int) {
        pinRepository.attempts = count
    }

    /**
     * The last branch handles every status other than VALID and ERROR. For example, with 4
     * failures already counted, one more makes 5, which resets the count to 0 and opens the
     * overflow screen. With 2 failures, the count becomes 3 and the factory's validate fragment is
     * shown instead.
     */
    protected open fun onPinStatusChanged(status: CheckPinStatus) {
        showProgress(false)

        if (status == CheckPinStatus.VALID) {
            failedAttempts = 0
            onPinValidated()
        } else if (status == CheckPinStatus.ERROR) {
            showPinCheckError()
        } else Unit.also {
            // Five wrong PINs in a row lead to the overflow screen
            failedAttempts += 1
            if (failedAttempts >= 5) {
                failedAttempts = 0
                Locator.from(context).locate(Showable::class.java).hide()
                navigateTo(ValidatePinOverflowErrorFragment())
            } else {
                Locator.from(context).locate(Showable::class.java).hide()
                navigateTo(PinFragmentFactory(pinRepository).createValidateFragment())
            }
        }
    }

    protected fun onPinValidated() {
        pinValidationService.show()
        activity?.setResult(RESULT_OK)
        activity?.finish()
        pinAnalytics.pinEnterResultSuccess()
    }

    /**
     * Registers the status observer first, then starts the check and shows progress;
     * onPinStatusChanged hides the progress again.
     */
    protected fun validatePin(code: PinCode) {
        pinInteractor.pinStatus().observe { status ->
            onPinStatusChanged(
                status,
            )
        }
        pinInteractor.checkPin(code)
        showProgress(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        pinValidationService = Locator.from(context).locate(PinValidationService::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        saveAttemptCount(failedAttempts)
    }

    override fun onResume() {
        super.onResume()
        // max keeps the larger of the two counts, so 1 in memory and 3 stored gives 3.
        failedAttempts = max(failedAttempts, attemptCount)
    }
}
