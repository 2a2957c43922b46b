/*
 * Defines how a PIN check is observed: the status comes from checkStatus, which pinStatus also
 * returns, and the final outcome comes from result, whose only case is Completed.
 */
package ru.pelraro.pin.verify

import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.arch.state.StateHolder

interface PinCheckController {

    val checkStatus: StateHolder<CheckPinStatus>
    val result: StateHolder<CheckResult>

    fun checkPin(pinCode: PinCode?)

    fun completeVerification(pinCode: PinCode?)

    /** The check's status, as the PIN steps observe it. */
    fun pinStatus(): StateHolder<CheckPinStatus> = checkStatus

    sealed class CheckResult {
        object Completed : CheckResult()
    }
}
