package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.ChooserFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod

/**
 * Google Pay for the payment plates: sets the payment up, shows the payment method chooser and
 * asks for the payment; the plates register as listeners to hear of card payments and results.
 */
interface GooglePayHelper {

    fun onSavedState(outCicerone: Bundle?)

    fun onStart()

    fun onStop()

    fun restoreState(inCicerone: Bundle?)

    fun addListener(id: String, listener: GooglePayHelperListener)

    fun removeListener(id: String)

    fun isScreenShown(): Boolean

    fun isPaymentInProgress(): Boolean

    fun setPresenterFactory(presenterFactory: ChooserFactory)

    fun startGooglePay(gatewayMerchantId: String, allowedCards: Array<CardType>, callback: (() -> Unit)? = null)

    fun showPaymentMethodDialog(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        externalExtras: Bundle?
    )

    fun requestPayment(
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
    )

    fun onPaymentMethodSelected(method: PaymentMethod, data: Bundle?)

    fun onActivityResult(requestCode: Int, data: Intent?)

    interface GooglePayHelperListener {

        fun onPayByCard(amountWithoutFee: String, merchant: String, receiver: String, externalExtras: Bundle?)

        /**
         * No plate acts on the result itself, so it is ignored unless a listener overrides it.
         */
        fun onResult(externalExtras: Bundle?) {
        }
    }
}
