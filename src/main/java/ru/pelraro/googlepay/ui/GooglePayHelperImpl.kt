/*
 * Connects a host screen to GooglePayManager by forwarding lifecycle, activity-result and setup
 * calls to it, and listens for its successful payments. Payment parameters travel as a private
 * State that is written into a Bundle under fixed string keys and later read back, so the
 * payment-method dialog, the manager request and the success callback share one set of values.
 * Callers register listeners under string ids, and a State's listenerId picks which listener gets
 * the card-payment hand-off or the result. Picking a method in the dialog either starts a Google
 * Pay request with the same Bundle or hands off to the card listener, and the choice is then
 * reported to the analytics callback.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.fee.GooglePayCallback
import ru.pelraro.googlepay.presenter.ChooserFactory
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GooglePayHelperImpl", logLevel = Level.D)
class GooglePayHelperImpl(
    activity: FragmentActivity,
    private val dialogsHost: Fragment,
    private val analytics: GooglePayCallback
) : GooglePayHelper, GooglePayManager.SuccessListener {

    companion object {
        private val LOG = Log.getLog(GooglePayHelperImpl::class.java)
    }

    /**
     * Assigned in init because the manager needs this object as its success listener. Almost every
     * override delegates to it.
     */
    private val paymentHelper: GooglePayManager

    // Keeps at most 10 listeners, dropping the oldest one.
    private val alternativePaymentListeners = object : LinkedHashMap<String, GooglePayHelper.GooglePayHelperListener>() {
        // LinkedHashMap calls this after each put, and evicts the entry inserted first when this
        // returns true. Putting an id that is already present keeps its original position, so it
        // is not refreshed. After an id is evicted, later lookups for it find nothing and its
        // calls are skipped.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, GooglePayHelper.GooglePayHelperListener>?): Boolean
                = size > 10
    }

    init {
        paymentHelper = GooglePayManager(activity, dialogsHost = dialogsHost, successPaymentListener = this)
    }

    override fun onSavedState(outCicerone: Bundle?) {
        // A null Bundle, or one without the merchant key, makes merchant the
        // literal string "null".
        val merchant = outCicerone?.getString("GooglePayHelper_State_merchant")
        paymentHelper.cancelPaymentChooser(merchant ?: "null")
    }

    // Payment parameters passed between screens inside a Bundle.
    private data class State(
        val amountWithoutFee: String,
        val merchant: String,
        val receiver: String,
        val messageId: String,
        val subject: String,
        val date: String,
        val from: String,
        val listenerId: String?,
        val externalExtras: Bundle?
    ) {
        /**
         * Reads the same keys that saveTo writes. The seven required strings use !!, so a Bundle
         * missing any of them throws NullPointerException. The listener id and extras may be
         * absent and then become null.
         */
        constructor(source: Bundle) : this(
            source.getString("GooglePayHelper_State_amount_without_fee")!!,
            source.getString("GooglePayHelper_State_merchant")!!,
            source.getString("GooglePayHelper_State_receiver")!!,
            source.getString("GooglePayHelper_State_message_id")!!,
            source.getString("GooglePayHelper_State_subject")!!,
            source.getString("GooglePayHelper_State_date")!!,
            source.getString("GooglePayHelper_State_from")!!,
            source.getString("GooglePayHelper_State_listener"),
            source.getBundle("GooglePayHelper_State_external_extras")
        )

        /**
         * Writes all nine fields, including a null listener id or extras, so a Bundle built here
         * can be read back by the Bundle constructor.
         */
        fun saveTo(target: Bundle) {
            target.putString("GooglePayHelper_State_amount_without_fee", amountWithoutFee)
            target.putString("GooglePayHelper_State_merchant", merchant)
            target.putString("GooglePayHelper_State_receiver", receiver)
            target.putString("GooglePayHelper_State_message_id", messageId)
            target.putString("GooglePayHelper_State_subject", subject)
            target.putString("GooglePayHelper_State_date", date)
            target.putString("GooglePayHelper_State_from", from)
            target.putString("GooglePayHelper_State_listener", listenerId)
            target.putBundle("GooglePayHelper_State_external_extras", externalExtras)
        }

    }

    override fun onStart() {
        paymentHelper.onStart()
    }

    override fun onStop() {
        paymentHelper.onStop()
    }

    override fun restoreState(inCicerone: Bundle?) {
        // Rebuilds State and, if its listenerId names a registered listener, resumes the card path
        // through onPayByCard. An unknown or evicted id skips that call. A Bundle without the
        // required keys throws here, before onRetry runs.
        inCicerone?.let { State(it) }?.let { state ->
            state.listenerId?.let { alternativePaymentListeners[it] }?.onPayByCard(
                state.amountWithoutFee,
                state.merchant,
                state.receiver,
                state.externalExtras
            )
        }
        // Runs whether or not a Bundle was given.
        paymentHelper.onRetry()
    }

    override fun addListener(id: String, listener: GooglePayHelper.GooglePayHelperListener) {
        // Putting an existing id replaces its listener, while a new id may evict the oldest one.
        alternativePaymentListeners[id] = listener
    }

    override fun removeListener(id: String) {
        alternativePaymentListeners.remove(id)
    }

    override fun isScreenShown(): Boolean {
        return paymentHelper.isReadyToPay()
    }

    override fun isPaymentInProgress(): Boolean {
        return paymentHelper.isInitialized()
    }

    override fun setPresenterFactory(presenterFactory: ChooserFactory) {
        paymentHelper.presenterFactory = presenterFactory
    }

    override fun startGooglePay(
        gatewayMerchantId: String,
        allowedCards: Array<CardType>,
        callback: (() -> Unit)?
    ) {
        paymentHelper.initialize(gatewayMerchantId, allowedCards, callback)
    }

    override fun showPaymentMethodDialog(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        externalExtras: Bundle?
    ) {
        // State is built here only to be serialized into the dialog arguments, and dateInSeconds
        // is stored under the date key.
        val state = State(
            amountWithoutFee,
            merchant,
            receiver,
            messageId,
            subject,
            dateInSeconds,
            from,
            listenerId,
            externalExtras
        )
        val args = Bundle().also { state.saveTo(it) }
        val dialog = PaymentMethodDialog.newInstance(args)
        dialog.setTargetFragment(dialogsHost, 0)
        // If dialogsHost has no fragment manager, show is skipped and no dialog appears.
        dialogsHost.fragmentManager?.let { dialog.show(it, null) }
    }

    override fun requestPayment(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        showFallbackOnCreditCard: Boolean,
        listenerId: String?,
        externalExtras: Bundle?
    ) {
        val state = State(
            amountWithoutFee,
            merchant,
            receiver,
            messageId,
            subject,
            dateInSeconds,
            from,
            listenerId,
            externalExtras
        )
        // Besides the separate arguments, the manager also gets the whole State as extras.
        // onSuccess and onPaymentMethodSelected rebuild State from the Bundles they receive, so
        // they expect these keys to be present.
        val extras = Bundle().also { state.saveTo(it) }
        paymentHelper.requestPayment(
            state.amountWithoutFee,
            state.merchant,
            state.receiver,
            state.messageId,
            state.subject,
            state.date,
            state.from,
            125,
            showFallbackOnCreditCard,
            extras
        )
    }

    override fun onSuccess(data: Bundle?) {
        // A null Bundle, a null listenerId or an id with no registered listener makes this a
        // no-op, while a Bundle missing the required keys throws.
        data?.let { State(it) }?.let { state ->
            state.listenerId?.let { alternativePaymentListeners[it] }?.onResult(state.externalExtras)
        }
    }

    override fun onPaymentMethodSelected(method: PaymentMethod, data: Bundle?) {
        data?.let { State(it) }?.let { state ->
            when (method) {
                // Reuses the incoming Bundle as extras, so it still holds the listener id for
                // onSuccess, and always passes false for showFallbackOnCreditCard.
                PaymentMethod.GOOGLE_PAY -> paymentHelper.requestPayment(
                    state.amountWithoutFee,
                    state.merchant,
                    state.receiver,
                    state.messageId,
                    state.subject,
                    state.date,
                    state.from,
                    125,
                    false,
                    data
                )
                // Goes to the listener named by listenerId, and a missing id or listener means
                // nothing happens. Any other method falls through to Unit.
                PaymentMethod.CARD -> state.listenerId?.let { alternativePaymentListeners[it] }?.onPayByCard(
                    state.amountWithoutFee,
                    state.merchant,
                    state.receiver,
                    state.externalExtras
                )
                else -> Unit
            }
            // Reports every method, including those that did nothing, with method.name as the
            // label. When data is null, only the error is logged.
            analytics.onPaymentMethodSelected(method.name, state.merchant, state.from)
        } ?: LOG.e("Something went wrong!")
    }

    override fun onActivityResult(requestCode: Int, data: Intent?) {
        // Passes requestCode and data to the manager unchanged.
        paymentHelper.onActivityResult(requestCode, data)
    }

}
