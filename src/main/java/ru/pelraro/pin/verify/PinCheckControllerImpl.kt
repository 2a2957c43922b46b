/*
 * Implements PinCheckController as a presenter that hands both checks to PinResolver and turns its
 * callbacks into values on two state holders the presenter created. checkPin updates only
 * checkStatus, and completeVerification updates only result, so a screen can watch each holder on
 * its own.
 */
package ru.pelraro.pin.verify

import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.PinCheckCallback
import ru.pelraro.pin.check.PinCompletionCallback
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter

internal class PinCheckControllerImpl(private val pinResolver: PinResolver) : BasePresenter(), PinCheckController {

    override val checkStatus: StateHolder<CheckPinStatus> = createState()
    override val result: StateHolder<PinCheckController.CheckResult> = createState()

    override fun checkPin(pinCode: PinCode?) {
        pinResolver.checkPinWithCallback(pinCode, object : PinCheckCallback {
            override fun onChecked(pinStatus: CheckPinStatus) {
                checkStatus.setValue(pinStatus)
            }
        })
    }

    /**
     * Result is set only when the resolver calls onCompleted, and no other outcome reaches result
     * here.
     */
    override fun completeVerification(pinCode: PinCode?) {
        pinResolver.checkPin(pinCode, object : PinCompletionCallback {
            override fun onCompleted() {
                result.setValue(PinCheckController.CheckResult.Completed)
            }
        })
    }
}
