/*
 * Drives PinCheckControllerImpl with a resolver that answers inside each call, VALID only for 1234
 * and INVALID otherwise, and records what its checkStatus and result observers receive.
 */
package ru.pelraro.pin.verify

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.PinCheckCallback
import ru.pelraro.pin.check.PinCompletionCallback

class PinCheckControllerImplTest {

    /**
     * Answers arrive synchronously, so both lists are complete by the time the assertions run;
     * checkPin completes for any code.
     */
    private val resolver = object : PinResolver {
        override fun checkPinWithCallback(code: PinCode?, callback: PinCheckCallback) {
            callback.onChecked(if (code == PinCode("1234")) CheckPinStatus.VALID else CheckPinStatus.INVALID)
        }

        override fun checkPin(code: PinCode?, callback: PinCompletionCallback) {
            callback.onCompleted()
        }
    }

    @Test
    fun everyCheckOutcomeIsPublishedAndVerificationEndsCompleted() {
        val controller = PinCheckControllerImpl(resolver)
        val statuses = ArrayList<CheckPinStatus>()
        val results = ArrayList<PinCheckController.CheckResult>()
        controller.checkStatus.observe { statuses.add(it) }
        controller.result.observe { results.add(it) }

        // Each check publishes one status in call order, 0000 then 1234; completeVerification is
        // expected to publish exactly one Completed result and no status.
        controller.checkPin(PinCode("0000"))
        controller.checkPin(PinCode("1234"))
        controller.completeVerification(PinCode("1234"))

        assertEquals(listOf(CheckPinStatus.INVALID, CheckPinStatus.VALID), statuses)
        assertEquals(listOf<PinCheckController.CheckResult>(PinCheckController.CheckResult.Completed), results)
    }
}
