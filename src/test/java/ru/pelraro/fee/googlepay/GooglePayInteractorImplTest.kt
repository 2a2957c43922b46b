/*
 * Runs GooglePayInteractorImpl with a fee rule held on the device and a recording TransactionApi.
 * The fee provider always answers 1.5% with a minimum of 30. So the interactor works out the
 * amount, fee and total itself, builds the pay request with that total, and passes the token on to
 * requestPayment.
 */
package ru.pelraro.fee.googlepay

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.fee.GooglePayCallback
import ru.pelraro.googlepay.fee.FeeProvider
import ru.pelraro.googlepay.fee.TransactionApi
import ru.pelraro.googlepay.model.PaymentInfo
import ru.pelraro.googlepay.model.PaymentState
import ru.pelraro.googlepay.model.Transaction
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GooglePayInteractorImplTest {

    private val payments = ArrayList<List<Any?>>()
    private val api = object : TransactionApi {
        // requestTransaction throws, so any call to it fails the test and the fee must come from
        // the local provider.
        override fun requestTransaction(tarificatorId: String, opType: String, uid: String, amount: Long, listener: TransactionApi.TransactionListener) =
            throw AssertionError("the local fee rule applies")

        override fun requestPayment(prefix: String, gpay_token: String, tarificatorId: String, opType: String, uid: String, pid: String,
                                    parameters: String, userData: String, amount: Long, listener: TransactionApi.CancellableListener) {
            // Each call's arguments are kept as one list in parameter order, so they can be
            // compared slot by slot.
            payments.add(listOf(prefix, gpay_token, tarificatorId, opType, uid, pid, parameters, userData, amount))
        }
    }
    private val fees = object : FeeProvider {
        override fun getFee(amount: String) = FeeProvider.Fee("1.5", "30")
        override fun isAmountSupported(amount: String) = true
    }
    /**
     * A dynamic proxy whose every method returns null, so calls to the callback have no effect.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GooglePayCallback::class.java)) { _, _, _ -> null } as GooglePayCallback

    @Test
    fun localFeeIsShownAndTheTokenPaysTheTotalWithIt() {
        val interactor = GooglePayInteractorImpl(api, fees, analytics)
        val info = PaymentInfo("1000", "fines", "GIBDD", "m1", "Fine", "0", "bills@localhost", 0, true, null)

        interactor.showPaymentDetails(Transaction(7, info))

        // 1.5% of 1000 is 15, so the minimum of 30 applies: the fee is 30.00 and the total
        // 1030.00.
        assertEquals(PaymentState.ShowAmount("1000", "30.00", "1030.00", true, null), interactor.transactionState.value)
        interactor.hideProgress()
        // After hideProgress the state moves to the pay screen, whose request carries the same
        // total.
        assertEquals("1030.00", (interactor.transactionState.value as PaymentState.GooglePayScreen).request.totalPrice())

        interactor.showMessage("tok")

        // The payment carries the amount and the fee with two decimals, the currency "RUB", and
        // the 7 given to Transaction.
        assertEquals(listOf<Any?>("dG9r", "fines", "RUB", "1000.00", "GIBDD", "m1", "30.00", "Fine", 7L), payments.single())
    }

    @Test
    fun aFailureForAnEarlierTransactionIsIgnored() {
        val interactor = GooglePayInteractorImpl(api, fees, analytics)
        interactor.showPaymentDetails(Transaction(8, PaymentInfo("10", "m", "r", "id", "s", "0", "f", 0, false, null)))

        // onProgress with 3, not the transaction's 8, leaves the state as it was.
        interactor.onProgress(3)

        // On an amount of 10 the percentage gives 0.15, so the minimum applies: fee 30.00, total
        // 40.00.
        assertEquals(PaymentState.ShowAmount("10", "30.00", "40.00", false, null), interactor.transactionState.value)
    }
}
