/*
 * Drives a Google Pay checkout from a host activity. initialize validates its arguments, builds a
 * production PaymentsClient, creates the presenter from presenterFactory and starts an
 * asynchronous readiness check, which moves status from NOT_INITIALIZED through INITIALIZING to
 * READY_TO_PAY or NOT_SUPPORTED. requestPayment hands a PaymentInfo to the presenter, and the
 * presenter reports back through onResult. onResult sends each PaymentState, in a fixed order, to
 * the progress dialog, the total price sheet, the payment sheet launcher and the success or error
 * dialogs. A GooglePayScreen state builds a JSON PaymentDataRequest and resolves it against the
 * activity, and the outcome returns through onActivityResult, which extracts the token and passes
 * it back to the presenter.
 */
package ru.pelraro.googlepay.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.fee.StringIds
import ru.pelraro.googlepay.presenter.ChooserFactory
import ru.pelraro.googlepay.presenter.PaymentChooserPresenter
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.model.PaymentInfo
import ru.pelraro.googlepay.model.PaymentRequest
import ru.pelraro.googlepay.model.PaymentState
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialog
import ru.pelraro.ui.bottomsheet2.ProgressDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Google Pay integration manager
 * Here we manage payment flow in Google Pay
 *
 * @property activity host activity
 * @property dialogsHost Fragment that hosts error and success bottom sheets
 * @property successPaymentListener listener which will be called on successful payment
 */
@LogConfig(logLevel = Level.D, logTag = "GooglePayManager")
internal class GooglePayManager(
        private val activity: FragmentActivity,
        private val dialogsHost: Fragment,
        private val successPaymentListener: SuccessListener
) : PaymentChooserPresenter.ResultCallback2 {

    /**
     * Called with the externalExtras of a PaymentSuccessful state, right after the success dialog
     * is shown.
     */
    interface SuccessListener {
        /**
         * Called on successful payment with the extras of the payment
         *
         */
        fun onSuccess(extras: Bundle?)
    }

    /**
     * Only initialize writes INITIALIZING, and only the isReadyToPay completion listener writes
     * READY_TO_PAY or NOT_SUPPORTED. Any value other than NOT_INITIALIZED turns later initialize
     * calls into no-ops.
     */
    private var status: InitStatus = InitStatus.NOT_INITIALIZED

    /**
     * Factory which is used to create presenter. Must be set before calling initialize method
     *
     */
    internal lateinit var presenterFactory: ChooserFactory

    /**
     * Created in initialize. onStart, onStop, onRetry, cancelPaymentChooser and requestPayment use
     * it without a check, so calling them before initialize throws
     * UninitializedPropertyAccessException. onActivityResult checks it first.
     */
    private lateinit var presenter: PaymentChooserPresenter
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Set in initialize and read only when the JSON requests are built, so those builders also
     * need initialize to have run.
     */
    private lateinit var gatewayMerchantId: String
    private lateinit var allowedCards: Array<CardType>

    private val progressDialog = ProgressDialog(activity)
    /**
     * Runs during construction. If the host has no fragment manager yet, or no dialog is tagged
     * total_price_dialog, a new dialog is created; otherwise the existing tagged dialog is reused.
     */
    private val totalPriceDialog = findOrCreateTotalPriceDialog()

    companion object {
        private val log = Log.getLog(GooglePayManager::class.java)

        private const val MERCHANT_ID = "YOUR_MERCHANT_ID"
    }

    /**
     * Configured once: indeterminate and not cancelable, so only updateProgress can close it.
     */
    init {
        progressDialog.setMessage(activity.getString(StringIds.firstStringId))
        progressDialog.setCancelable(false)
        progressDialog.setIndeterminate(true)
    }

    fun onStart() {
        presenter.showLoading()
    }

    fun onStop() {
        presenter.hideLoading()
    }

    fun onRetry() {
        presenter.onCancel()
    }

    fun cancelPaymentChooser(merchant: String) {
        presenter.onPaymentChooserCancelled(merchant)
    }

    /**
     * Every state passes through all four handlers in this order, and each handler ignores the
     * states it does not handle. One state can therefore both dismiss the progress dialog and open
     * the payment sheet.
     */
    override fun onResult(state: PaymentState) {
        updateProgress(state)
        renderTotalPrice(state)
        handlePaymentOpen(state)
        handlePaymentResult(state)
    }

    /**
     * Starts Google Pay SDK integration. You must call this method before launching any payments.
     *
     * @param gatewayMerchantId gateway merchant ID
     * @param allowedCards allowed card types
     * @param onChecked this callback will be called when the availability check is finished
     */
    fun initialize(gatewayMerchantId: String, allowedCards: Array<CardType>, onChecked: (() -> Unit)? = null) {
        // Repeated calls return early, including calls made while a check is still running, so the
        // checks do not run again and the presenter is not replaced.
        if (status != InitStatus.NOT_INITIALIZED) {
            log.i("Current status = $status, initialization not required!")
            return
        }

        log.i("Initializing...")

        if (!::presenterFactory.isInitialized) {
            throw IllegalStateException("You have to set presenterFactory before calling init method!")
        }

        if(gatewayMerchantId.isBlank()) {
            throw IllegalArgumentException("Gateway merchant ID must not be blank!")
        }

        if(allowedCards.isEmpty()) {
            throw IllegalArgumentException("You have to pass at least one allowed card type!")
        }

        // Set after the argument checks above; if one of them throws, status stays NOT_INITIALIZED
        // and a later call can initialize again.
        status = InitStatus.INITIALIZING

        // These fields are assigned before checkReadiness because the readiness JSON reads
        // allowedCards.
        this.gatewayMerchantId = gatewayMerchantId
        this.allowedCards = allowedCards
        initPaymentsClient()
        presenter = presenterFactory.createPresenter(this)
        // onChecked runs later from the completion listener, not before initialize returns. If the
        // request JSON or IsReadyToPayRequest cannot be built, no listener is attached, onChecked
        // never runs and status stays INITIALIZING.
        checkReadiness(onChecked)
    }

    /**
     * True once the readiness check has finished with either outcome; INITIALIZING does not count.
     */
    fun isInitialized() = status == InitStatus.READY_TO_PAY || status == InitStatus.NOT_SUPPORTED

    /**
     * Check if you can start payment from current state.
     *
     * @return true if it is possible to launch payment flow and false otherwise (Google Pay is not supported by device or the check failed)
     */
    fun isReadyToPay() = status == InitStatus.READY_TO_PAY

    /**
     * Handles the result of the Google Pay activity
     *
     * @param resultCode result code
     * @param data result data
     */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        if(!::presenter.isInitialized) {
            log.w("Calling onActivityResult before initializing presenter!")
            return
        }

        // Only RESULT_OK with a non-null intent is parsed. RESULT_OK with a null intent falls
        // through to the path below and leads to onRetry.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val paymentData = PaymentData.getFromIntent(data)
            if (paymentData == null) {
                log.w("Payment data is null!")
                presenter.onRetry()
                return
            }

            try {
                // The token is read from paymentMethodData.tokenizationData.token. A missing key
                // throws JSONException, which is caught below and turned into onRetry.
                val wrapped = JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
                val token = wrapped.getJSONObject("tokenizationData").getString("token")
                presenter.showError(token)
            } catch (e: Exception) {
                log.e("Failed to handle result", e)
                presenter.onRetry()
            }
            return
        }

        // The status is used only for logging. RESULT_CANCELED goes back through onBack, and every
        // other code asks the presenter to retry.
        val error = AutoResolveHelper.getStatusFromIntent(data)
        log.w("Result from Google is not successful! Result code = $resultCode, status = $error")
        if (resultCode == Activity.RESULT_CANCELED) {
            presenter.onBack()
        } else {
            presenter.onRetry()
        }
    }

    /**
     * Resolves loadPaymentData against the activity with the request's requestCode, so the outcome
     * arrives in the host activity's onActivityResult, which must pass it on to onActivityResult
     * here. If the JSON cannot be built or fromJson returns null, nothing is launched and the
     * presenter receives no new state.
     */
    private fun launchPaymentSheet(paymentRequest: PaymentRequest) {
        val paymentDataRequest = buildPaymentDataRequest(paymentRequest)
        if (paymentDataRequest != null) {
            val request = PaymentDataRequest.fromJson(paymentDataRequest.toString())
            if (request != null) {
                AutoResolveHelper
                        .resolveTask(paymentsClient.loadPaymentData(request), activity, paymentRequest.requestCode())
            } else {
                log.w("paymentDataRequest is null! requestJson=$paymentDataRequest")
            }
        }
    }

    // Public API methods /////////

    /**
     * Public API method to payment flow start
     *
     * @param amountWithoutFee payment amount without fee
     * @param externalExtras extras which are passed to the success listener
     */
    fun requestPayment(
            amountWithoutFee: String,
            merchant: String,
            receiver: String,
            messageId: String,
            subject: String,
            dateInSeconds: String,
            from: String,
            bindingId: Int,
            remember: Boolean,
            externalExtras: Bundle?) {
        // The flow starts only through the presenter; every later step returns as a state through
        // onResult.
        presenter.setPaymentMethod(
                PaymentInfo(amountWithoutFee, merchant, receiver, messageId, subject, dateInSeconds,
                        from, bindingId, remember, externalExtras)
        )
    }

    // Private utility methods ////////////////////

    private fun showTotalPriceDialog() {
        // The lookup by tag keeps an already added dialog from being shown a second time. The tag
        // must match the one in findOrCreateTotalPriceDialog.
        val dialog = dialogsHost.fragmentManager?.findFragmentByTag("total_price_dialog")
        if (dialog == null) {
            totalPriceDialog.show(dialogsHost.requireFragmentManager(), "total_price_dialog")
            log.i("Total price dialog shown")
        }
    }

    private fun showErrorDialog() {
        // The error and success dialogs use the child fragment manager with no tag, so each call
        // adds a new instance.
        ErrorDialog().show(dialogsHost.childFragmentManager, null)
        log.i("Error dialog shown")
    }

    private fun showSuccessDialog() {
        SuccessDialog().show(dialogsHost.childFragmentManager, null)
        log.i("Success dialog shown")
    }

    // Bunch of don't public methods

    private fun renderTotalPrice(state: PaymentState) {
        // Failed shows the sheet in its progress mode, Cancelled2 replaces it with the error
        // dialog, ShowAmount fills it with the amount, fee, total and fallback flag, and any other
        // state dismisses it.
        when (state) {
            PaymentState.Failed -> {
                showTotalPriceDialog()
                totalPriceDialog.showProgress()
            }

            PaymentState.Cancelled2 -> {
                hideTotalPriceDialog()
                showErrorDialog()
            }

            is PaymentState.ShowAmount -> {
                showTotalPriceDialog()
                log.i("Showing price: $state")
                totalPriceDialog.showContent(
                        state.amountWithoutFee, state.feeAmount, state.totalPrice,
                        state.showFallbackOnCreditCard, state.externalExtras)
            }

            else -> hideTotalPriceDialog()
        }
    }

    private fun handlePaymentOpen(state: PaymentState) {
        // Only GooglePayScreen opens the external payment sheet.
        if (state is PaymentState.GooglePayScreen) {
            log.i("Opening Google Pay activity: $state")
            // Запускаем гугл пэй
            launchPaymentSheet(state.request)
        }
    }

    /**
     * The readiness request uses the card method without tokenization. The listener is registered
     * with the activity, so the Tasks API drops it when the activity stops.
     */
    private fun checkReadiness(onChecked: (() -> Unit)? = null) {
        log.i("Checking is Google Pay available on current device!")
        val isReadyToPayJson = buildIsReadyToPayRequest()
        if (isReadyToPayJson != null) {
            val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            if (request != null) {
                paymentsClient.isReadyToPay(request)
                        .addOnCompleteListener(activity, object : OnCompleteListener<Boolean> {
                            override fun onComplete(task: Task<Boolean>) {
                                if (task.isSuccessful) {
                                    log.i("Got result, is Google pay available = " + task.result)
                                    // task.result is a nullable Boolean, and only an explicit true
                                    // counts. A successful task that returns false or null ends in
                                    // NOT_SUPPORTED, the same as a failed task.
                                    if (task.result == true) {
                                        status = InitStatus.READY_TO_PAY
                                        onChecked?.invoke()
                                        return
                                    }
                                } else {
                                    log.i("Task failed! ${task.exception}")
                                }

                                status = InitStatus.NOT_SUPPORTED
                                onChecked?.invoke()
                            }
                        })
            }
        }
    }

    private fun hideTotalPriceDialog() {
        // The isAdded check skips dismiss for a dialog that was never shown or has already been
        // removed.
        if (totalPriceDialog.isAdded) {
            totalPriceDialog.dismiss()
            log.i("Total price dialog dismissed")
        }
    }

    /**
     * PaymentSuccessful shows the success dialog and then notifies the listener with its extras.
     * Idle shows the error dialog.
     */
    private fun handlePaymentResult(state: PaymentState) {
        when (state) {
            is PaymentState.PaymentSuccessful -> {
                // Платеж принят
                showSuccessDialog() // Сообщение о принятии платежа
                successPaymentListener.onSuccess(state.externalExtras)
            }

            PaymentState.Idle -> {
                // Случилась ошибка
                // Показываем ошибку
                showErrorDialog()
            }

            else -> Unit
        }
    }

    private fun updateProgress(state: PaymentState) {
        // Cancelled shows the dialog and any other state dismisses it. If a second Cancelled
        // arrives while the dialog is showing, the first condition is false and the else branch
        // dismisses it.
        if (state == PaymentState.Cancelled && !progressDialog.isShowing) {
            log.i("Showing progress dialog")
            progressDialog.show()
        } else if (progressDialog.isShowing) {
            log.i("Dismissing progress dialog")
            progressDialog.dismiss()
        }
    }

    /**
     * Names are added in the fixed order MASTERCARD then VISA, whatever the order of allowedCards.
     * Only these two CardType values are mapped, so an allowedCards array without either of them
     * yields an empty array.
     */
    private fun buildAllowedCardNetworks(): JSONArray {
        val allowedCardNetworks = JSONArray()
        if (allowedCards.contains(CardType.MASTERCARD)) {
            allowedCardNetworks.put("MASTERCARD")
        }

        if (allowedCards.contains(CardType.VISA)) {
            allowedCardNetworks.put("VISA")
        }

        return allowedCardNetworks
    }

    private fun buildAllowedAuthMethods(): JSONArray {
        return JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")
    }

    private fun buildCardPaymentMethod(): JSONObject {
        val cardPaymentMethod = JSONObject()
        cardPaymentMethod.put("type", "CARD")

        val parameters = JSONObject()
        parameters.put("allowedAuthMethods", buildAllowedAuthMethods())
        parameters.put("allowedCardNetworks", buildAllowedCardNetworks())

        cardPaymentMethod.put("parameters", parameters)

        return cardPaymentMethod
    }

    /**
     * Both requests share this base, which sets the Google Pay API version to 2.0.
     */
    private fun buildBaseRequest() = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    /**
     * Tokenization is added only here, for the payment data request; the readiness request uses
     * the bare card method.
     */
    private fun buildPaymentMethodRequest() = buildCardPaymentMethod().apply {
        put("tokenizationSpecification", buildTokenizationSpecification())
    }

    private fun buildIsReadyToPayRequest(): JSONObject? {

        // On JSONException this returns null, and checkReadiness then skips the check.
        return try {
            val allowedPaymentMethods = JSONArray().put(buildCardPaymentMethod())

            buildBaseRequest().apply {
                put("allowedPaymentMethods", allowedPaymentMethods)
            }
        } catch (exception: JSONException) {
            log.e("Failed to prepare isReadyToPayRequest!", exception)
            null
        }
    }

    private fun buildMerchantInfo(): JSONObject {
        return JSONObject().put("merchantId", MERCHANT_ID)
    }

    /**
     * Combines the tokenized card method, transaction info built from paymentRequest.totalPrice()
     * and the merchant info. A null result makes launchPaymentSheet do nothing.
     */
    private fun buildPaymentDataRequest(paymentRequest: PaymentRequest): JSONObject? {

        return try {
            buildBaseRequest().apply {
                put("allowedPaymentMethods", JSONArray().put(buildPaymentMethodRequest()))
                put("transactionInfo", buildTransactionInfo(paymentRequest.totalPrice()))
                put("merchantInfo", buildMerchantInfo())
            }
        } catch (exception: JSONException) {
            log.e("Getting payment data request failed!", exception)
            null
        }
    }

    private fun buildTokenizationSpecification(): JSONObject {
        val tokenizationSpecification = JSONObject()
        tokenizationSpecification.put("type", "PAYMENT_GATEWAY")
        val params = JSONObject()
        params.put("gateway", "moneymailru")
        // This is the value initialize has already checked to be non-blank.
        params.put("gatewayMerchantId", gatewayMerchantId)

        tokenizationSpecification.put("parameters", params)

        return tokenizationSpecification
    }

    private fun buildTransactionInfo(price: String): JSONObject {
        val transactionInfo = JSONObject()
        // The price string from PaymentRequest is passed unchanged and marked FINAL, with country
        // RU and currency RUB fixed.
        transactionInfo.put("totalPrice", price)
        transactionInfo.put("totalPriceStatus", "FINAL")

        transactionInfo.put("countryCode", "RU")

        transactionInfo.put("currencyCode", "RUB")

        return transactionInfo
    }

    private fun initPaymentsClient() {
        // The environment is always production here; no other is selectable.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()

        paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun findOrCreateTotalPriceDialog(): GooglePayTotalPriceDialog {
        val found = dialogsHost.fragmentManager?.findFragmentByTag("total_price_dialog")
        if (found != null) {
            // The cast is unchecked, so a fragment of another type under this tag throws
            // ClassCastException.
            return found as GooglePayTotalPriceDialog
        } else {
            val dialog = GooglePayTotalPriceDialog().apply {
                // The target fragment links the new dialog back to dialogsHost.
                setTargetFragment(dialogsHost, 0)
            }
            return dialog
        }
    }

    /**
     * Moves only forward: NOT_INITIALIZED, then INITIALIZING, then READY_TO_PAY or NOT_SUPPORTED.
     * No path in this class leads back to NOT_INITIALIZED.
     */
    private enum class InitStatus {
        NOT_INITIALIZED,
        INITIALIZING,
        READY_TO_PAY,
        NOT_SUPPORTED,
    }
}
