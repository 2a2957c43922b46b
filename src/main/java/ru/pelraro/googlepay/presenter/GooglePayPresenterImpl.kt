/*
 * Connects a payment result callback to an interactor taken from a PaymentViewProvider. Calls from
 * the chooser go to the interactor, and the interactor's transaction states flow back to the
 * callback. Each payment request is wrapped in a Transaction whose id comes from a counter that
 * all instances share. The observer registered at construction passes every state to the callback.
 * On terminal states it also returns the interactor to the payment-started screen.
 */
package ru.pelraro.googlepay.presenter

import java.util.concurrent.atomic.AtomicLong
import ru.pelraro.fee.googlepay.PaymentViewProvider
import ru.pelraro.googlepay.model.PaymentInfo
import ru.pelraro.googlepay.model.PaymentState
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayPresenterImpl")
class GooglePayPresenterImpl(
    private val view: PaymentChooserPresenter.ResultCallback2,
    interactorFactory: PaymentViewProvider
) : PaymentChooserPresenter {

    /**
     * Only the provider's view is kept; the provider itself is not stored.
     */
    private val interactor = interactorFactory.view

    /**
     * getAndIncrement returns the value before incrementing, so ids start at 0. The counter lives
     * in the companion, so ids never repeat across presenter instances within one process.
     */
    private fun nextRequestId() = requestCounter.getAndIncrement()

    /**
     * These three states end a payment flow and trigger the reset in init.
     */
    private fun isTerminalState(state: PaymentState) =
        state is PaymentState.Cancelled2 || state is PaymentState.PaymentSuccessful || state is PaymentState.Idle

    /**
     * Every state goes to the view first. Only after that, on Cancelled2, PaymentSuccessful or
     * Idle, is the interactor put back to the payment-started screen.
     */
    init {
        interactor.transactionState.observe {
            log.i("Got state: $it")
            view.onResult(it)
            if (isTerminalState(it)) {
                interactor.showPaymentStarted()
            }
        }
    }

    override fun setPaymentMethod(request: PaymentInfo) {
        interactor.showPaymentDetails(
            Transaction(nextRequestId(), request)
        )

    }

    override fun showLoading() {
        log.i("onGooglePayTotalPriceDialogCancelled")
        interactor.showProgress()
    }

    override fun hideLoading() {
        log.i("onBuyWithGoogleClicked")
        interactor.hideProgress()
    }

    override fun onRetry() {
        log.w("onResultFromGoogleFailed")
        // Idle is sent straight to the callback here and does not pass through the init observer,
        // so this call by itself does not trigger showPaymentStarted.
        view.onResult(PaymentState.Idle)
        interactor.showRetry()
    }

    override fun showError(tokenJson: String) {
        // Only the length is logged, so the token text stays out of the log.
        log.i("Got token from google pay, length = ${tokenJson.length}")
        interactor.showMessage(tokenJson)
    }

    override fun onBack() {
        log.w("onGooglePayActivityCancelled")
        interactor.onBackPressed()
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        log.i("onPaymentChooserCancelled for $merchant")
        interactor.onPaymentChooserCancelled(merchant)
    }

    override fun onCancel() {
        log.i("onPayWithCardFallbackClicked")
        interactor.showTransactionCancelled()
    }

    companion object {
        private val log = Log.getLog(GooglePayPresenterImpl::class.java)
        /**
         * Shared by every presenter instance, which makes it the source of process-wide unique
         * request ids.
         */
        private val requestCounter = AtomicLong()
    }
}
