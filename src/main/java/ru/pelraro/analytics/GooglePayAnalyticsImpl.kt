/*
 * Each callback becomes one event named "GooglePay_" plus its step, with its arguments as string
 * parameters in a new HashMap per event.
 */
package ru.pelraro.analytics

import ru.pelraro.fee.GooglePayCallback

/**
 * Sends the events of the Google Pay flow to the event logger: each event is named after the
 * step, with its one value under the name the step gives it.
 */
class GooglePayAnalyticsImpl(private val logger: EventLogger) : GooglePayCallback {

    /**
     * The pairs are spread into the map, so if a key repeats, the last pair wins. For example,
     * onFeeReceivedFromServer("10") logs "GooglePay_FeeReceivedFromServer" with {fee=10}.
     */
    private fun log(name: String, vararg params: Pair<String, String>) {
        logger.logEvent("GooglePay_$name", hashMapOf(*params))
    }

    /**
     * The only event besides PaymentMethod_selected that carries more than one parameter: action
     * and label.
     */
    override fun onTransactionReset(action: String, label: String) =
        log("TransactionReset", "action" to action, "label" to label)

    override fun onFeeReceiveError(error: String) = log("FeeReceive_error", "error" to error)

    override fun onFeeReceivedFromServer(fee: String) = log("FeeReceivedFromServer", "fee" to fee)

    override fun onFeeCalculatedLocally(fee: String) = log("FeeCalculatedLocally", "fee" to fee)

    override fun onBuyWithGoogleClicked(sessionId: String) = log("BuyWithGoogle_clicked", "sessionId" to sessionId)

    override fun onTokenFromGoogleReceived(status: String) = log("TokenFromGoogle_received", "status" to status)

    override fun onPayWithCardFallbackClicked(sessionId: String) =
        log("PayWithCardFallback_clicked", "sessionId" to sessionId)

    override fun onPaymentFailed(reason: String) = log("Payment_failed", "reason" to reason)

    override fun onPaymentSuccessful(sessionId: String) = log("Payment_successful", "sessionId" to sessionId)

    /**
     * Sends three parameters in one event, so the tariff, the operation and the session are read
     * together.
     */
    override fun onPaymentMethodSelected(tarifficatorId: String, operationType: String, sessionId: String) =
        log("PaymentMethod_selected", "tarifficatorId" to tarifficatorId, "operationType" to operationType, "sessionId" to sessionId)

    override fun onTransactionStarted(message: String) = log("Transaction_started", "message" to message)

    override fun onPaymentChooserCancelled(reason: String) = log("PaymentChooser_cancelled", "reason" to reason)

    /**
     * The event name drops "GooglePay" from the callback's name, and the prefix adds it back:
     * "GooglePay_TotalPriceDialog_cancelled".
     */
    override fun onGooglePayTotalPriceDialogCancelled(sessionId: String) =
        log("TotalPriceDialog_cancelled", "sessionId" to sessionId)

    override fun onLocalFeeError(error: String) = log("LocalFee_error", "error" to error)
}
