/*
 * Drives one Google Pay checkout at a time. showPaymentDetails stores the transaction and gets its
 * fee, either locally through FeeCalculator when FeeProvider has a rule for the merchant, or from
 * TransactionApi. The fee result updates the stored transaction and publishes ShowAmount.
 * hideProgress then emits a GooglePayScreen request, and the token passed to showMessage is
 * Base64-encoded and sent with the payment through TransactionApi. Results that carry an order ID
 * change state only when it matches the current transaction, and the cancel, close, error and
 * final handlers all end in resetTransaction.
 */
package ru.pelraro.fee.googlepay

import android.util.Base64
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.fee.Cancellable
import ru.pelraro.fee.FeeCalculator
import ru.pelraro.fee.GooglePayCallback
import ru.pelraro.googlepay.fee.FeeProvider
import ru.pelraro.googlepay.fee.TransactionApi
import ru.pelraro.googlepay.model.PaymentRequest
import ru.pelraro.googlepay.model.PaymentState
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
        logLevel = Level.D,
        logTag = "GooglePayInteractorImpl"
)
class GooglePayInteractorImpl(
        private val repository: TransactionApi,
        private val config: FeeProvider,
        private val analytics: GooglePayCallback
) : BasePresenter(), PaymentView, TransactionApi.CancellableListener, TransactionApi.TransactionListener {

    /**
     * The single observable state that the view reads through getTransactionState; each step of
     * the flow replaces its value.
     */
    private val transactionState: StateHolder<PaymentState> = createState()
    /**
     * The current checkout; it is null before showPaymentDetails and after resetTransaction.
     * Incoming results are matched against its id, and onFeeReceived2 fills in its fee and
     * totalPrice.
     */
    private var transaction: Transaction? = null
    /**
     * Handle to the pending TransactionApi call, supplied through onCancellableSet or
     * onCancellableReady; it is cleared when a result arrives and cancelled by resetTransaction.
     */
    private var cancelable: Cancellable? = null

    /**
     * Encodes the UTF-8 bytes of the token; NO_WRAP keeps the result on a single line.
     */
    private fun encodeBase64(input: String): String {
        return Base64.encodeToString(input.toByteArray(), Base64.NO_WRAP)
    }

    // Pads the amount so that it always has two digits after the decimal point
    private fun normalizeAmount(source: String): String {
        // Blank input gives an empty string rather than ".00".
        if (source.isBlank()) {
            return ""
        }
        val dotIndex = source.indexOf('.')
        // For example, "12" becomes "12.00", "12.5" (dot at 2, length 4) becomes "12.50" and "12."
        // becomes "12.00", while "12.34" and longer fractions such as "12.345" come back
        // unchanged.
        when {
            dotIndex == -1 -> return "$source.00"
            dotIndex < source.length - 2 -> return source
            dotIndex < source.length - 1 -> return "${source}0"
            else -> return "${source}00"
        }
    }

    private fun findLocalFeeRule(merchant: String): FeeProvider.Fee? {
        return config.getFee(merchant)
    }

    /**
     * The transaction is stored before the fee is sought, because the local path calls
     * onFeeReceived2 at once and that method drops results whose ID does not match the stored one.
     */
    override fun showPaymentDetails(transaction: Transaction) {
        this.transaction = transaction
        LOG.i("Starting transaction: $transaction")
        val feeRule = findLocalFeeRule(transaction.merchant)
        if (feeRule == null) {
            LOG.i("Requesting fee from network...")
            requestFeeFromNetwork(transaction)
        } else {
            LOG.i("Local fee has been detected! Fee: $feeRule")
            calculateFeeLocally(transaction, feeRule)
        }
        analytics.onTransactionStarted(transaction.merchant)
    }

    override fun onCancellableSet(cancelable: Cancellable) {
        this.cancelable = cancelable
    }

    /**
     * Handles the fee error that its log reports. Only a result for the current order clears the
     * pending call and moves the state to Cancelled2; a null transaction also counts as a
     * mismatch. Analytics is reported in both cases.
     */
    override fun onAmountUpdated(orderId: Long) {
        LOG.e("Unable to fetch fee for transaction $orderId")
        val id = transaction?.id
        if (id != orderId) {
            LOG.w("Transaction has changed! Incoming ID = $orderId, current ID = $id")
        } else {
            cancelable = null
            transactionState.setValue(PaymentState.Cancelled2)
        }
        analytics.onFeeReceiveError(transaction?.merchant ?: "null")
    }

    override fun getTransactionState(): StateHolder<PaymentState> = transactionState

    /**
     * Reports analytics while the merchant is still known, then resets the transaction.
     */
    override fun showProgress() {
        analytics.onGooglePayTotalPriceDialogCancelled(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.TOTAL_PRICE_DIALOG_CANCELLED.name)
    }

    /**
     * Shared by the network and local fee paths. Stale or orphaned results are dropped without
     * touching state. Otherwise the fee and total are written into a copy of the transaction,
     * which hideProgress and showMessage read later, and ShowAmount is published.
     */
    private fun onFeeReceived2(feeAmount: String, totalPrice: String, orderId: Long) {
        LOG.i("onFeeReceived for transaction $orderId! Fee amount = $feeAmount, total price = $totalPrice")
        val transaction = this.transaction
        if (transaction == null || orderId != transaction.id) {
            LOG.w("Transaction has changed! Incoming ID = $orderId, current ID = ${transaction?.id}")
            return
        }
        val updatedTransaction = transaction.copy(
                fee = feeAmount,
                totalPrice = totalPrice
        )
        this.transaction = updatedTransaction
        transactionState.setValue(PaymentState.ShowAmount(
                updatedTransaction.amount,
                feeAmount,
                totalPrice,
                updatedTransaction.title,
                updatedTransaction.extras))
    }

    /**
     * The network call has finished, so its handle is dropped first; analytics reads the merchant
     * after the update.
     */
    override fun onFeeReceived(feeAmount: String, totalPrice: String, orderId: Long) {
        cancelable = null
        onFeeReceived2(feeAmount, totalPrice, orderId)
        analytics.onFeeReceivedFromServer(transaction?.merchant ?: "null")
    }

    /**
     * Opens Google Pay only once a non-blank total price exists, normally written by
     * onFeeReceived2; otherwise only a warning is logged. The request charges the total price, fee
     * included.
     */
    override fun hideProgress() {
        val transaction = this.transaction
        val totalPrice = transaction?.totalPrice
        if (transaction == null || totalPrice == null || totalPrice.isBlank()) {
            LOG.w("Something null or blank! Transaction = $transaction")
        } else {
            val request = PaymentRequest(transaction.currency, totalPrice, transaction.environment)
            LOG.i("Opening Google Pay with following params: $request, transaction = ${transaction.id}")
            transactionState.setValue(PaymentState.GooglePayScreen(request))
        }
        analytics.onBuyWithGoogleClicked(transaction?.merchant ?: "null")
    }

    override fun showRetry() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_ERROR.name)
    }

    /**
     * Sends the payment once Google returns its token, under the same non-blank total price check
     * as hideProgress.
     */
    override fun showMessage(token: String) {
        val transaction = this.transaction
        LOG.i("Token from Google Received! Total price = ${transaction?.totalPrice}")
        val totalPrice = transaction?.totalPrice
        if (transaction == null || totalPrice == null || totalPrice.isBlank()) {
            LOG.w("Something null or blank! Transaction = $transaction")
        } else {
            LOG.i("Processing transaction...")
            val paymentToken = encodeBase64(token)
            // The fee goes along only for merchants that FeeProvider reports as supported; other
            // merchants get an empty fee.
            val feeToken = when (config.isAmountSupported(transaction.merchant)) {
                true -> transaction.fee
                false -> ""
            }
            // The original amount, not the total, is sent normalized to two decimals, with this
            // object as the listener.
            repository.requestPayment(
                    paymentToken,
                    transaction.merchant,
                    transaction.currency,
                    normalizeAmount(transaction.amount),
                    transaction.recipient,
                    transaction.paymentDetails,
                    feeToken,
                    transaction.description,
                    transaction.id,
                    this)
            // The state changes right after the request is issued, without waiting for its result.
            transactionState.setValue(PaymentState.Cancelled)
        }
        analytics.onTokenFromGoogleReceived(transaction?.merchant ?: "null")
    }

    override fun onBackPressed() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_CLOSED.name)
    }

    override fun onCancellableReady(cancelable: Cancellable) {
        this.cancelable = cancelable
    }

    override fun showPaymentStarted() {
        resetTransaction(ResetReason.FINAL_STATE.name)
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        analytics.onPaymentChooserCancelled(merchant)
        resetTransaction(ResetReason.PAYMENT_CHOOSER_CANCELLED.name)
    }

    /**
     * Reports a failed payment to analytics. The pending call is cleared even for a stale order,
     * but only the current order moves to Idle.
     */
    override fun onProgress(orderId: Long) {
        cancelable = null
        LOG.i("Transaction $orderId has failed")
        val transaction = this.transaction
        val id = transaction?.id
        if (id != orderId) {
            LOG.w("Transaction has changed! Incoming ID = $orderId, current ID = $id")
        } else {
            transactionState.setValue(PaymentState.Idle)
        }
        analytics.onPaymentFailed(transaction?.merchant ?: "null")
    }

    /**
     * Works like onProgress, but the current order moves to PaymentSuccessful carrying the
     * transaction extras, and analytics records a success.
     */
    override fun onTimeout(orderId: Long) {
        cancelable = null
        LOG.i("Transaction $orderId is successful")
        val transaction = this.transaction
        val id = transaction?.id
        if (id != orderId) {
            LOG.w("Transaction has changed! Incoming ID = $orderId, current ID = $id")
        } else {
            transactionState.setValue(PaymentState.PaymentSuccessful(this.transaction?.extras))
        }
        analytics.onPaymentSuccessful(transaction?.merchant ?: "null")
    }

    /**
     * Publishes Failed before asking TransactionApi for the fee on the normalized amount; this
     * object is the listener, so the answer is matched by transaction ID.
     */
    private fun requestFeeFromNetwork(transaction: Transaction) {
        transactionState.setValue(PaymentState.Failed)
        repository.requestTransaction(
                normalizeAmount(transaction.amount),
                transaction.merchant,
                transaction.currency,
                transaction.id,
                this)
    }

    override fun showTransactionCancelled() {
        analytics.onPayWithCardFallbackClicked(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.CARD_PAYMENT.name)
    }

    /**
     * The pending call is cancelled and forgotten, and the state returns to Loading. Analytics
     * runs before the transaction is cleared, so it can still report the merchant. Any later
     * callback carrying the old ID then hits the mismatch branch, because no transaction is
     * stored.
     */
    private fun resetTransaction(closeReason: String) {
        cancelable?.cancel()
        cancelable = null
        transactionState.setValue(PaymentState.Loading)
        analytics.onTransactionReset(transaction?.merchant ?: "null", closeReason)
        transaction?.let {
            LOG.i("Resetting transaction with ID = ${it.id}")
            transaction = null
        } ?: LOG.i("Nothing to reset")
    }

    /**
     * A NumberFormatException from parsing the amount, percentage or minimum fee falls back to the
     * network request. For example, amount "250" at 1.5 percent with minimum "10" gives 3.75,
     * which is raised to a fee of 10.00 and a total of 260.00.
     */
    private fun calculateFeeLocally(transaction: Transaction, fee: FeeProvider.Fee) {
        try {
            val result = FeeCalculator.calculate(transaction.amount, fee.feePercentage, fee.minFeeAmount)
            LOG.i("Fee has been calculated locally, source amount: ${transaction.amount}, fee amount = ${result.feeAmount}, " +
                    "total price = ${result.totalPrice}")
            onFeeReceived2(result.feeAmount, result.totalPrice, transaction.id)
            analytics.onFeeCalculatedLocally(transaction.merchant)
        } catch (e: NumberFormatException) {
            LOG.e("Failed to calculate fee for ${transaction.merchant}")
            requestFeeFromNetwork(transaction)
            analytics.onLocalFeeError(transaction.merchant)
        }
    }

    private companion object {
        val LOG = Log.getLog(GooglePayInteractorImpl::class.java)
    }

    /**
     * Their names are passed as strings to onTransactionReset to record which path ended the
     * transaction.
     */
    private enum class ResetReason {
        PAYMENT_CHOOSER_CANCELLED, TOTAL_PRICE_DIALOG_CANCELLED, FINAL_STATE, GOOGLE_ACTIVITY_CLOSED, GOOGLE_ACTIVITY_ERROR, CARD_PAYMENT
    }
}
