/*
 * Sealed hierarchy of payment screen states. Stateless steps are singleton objects, while states
 * that carry amounts, a payment request or an optional extras Bundle are data classes.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

sealed class PaymentState {
    /**
     * Amounts are held as String, so this class makes no numeric checks.
     */
    data class ShowAmount(
        val amountWithoutFee: String,
        val feeAmount: String,
        val totalPrice: String,
        val showFallbackOnCreditCard: Boolean,
        val externalExtras: Bundle?
    ) : PaymentState()

    object Idle : PaymentState()
    object Cancelled : PaymentState()
    object Cancelled2 : PaymentState()
    object Loading : PaymentState()
    object Failed : PaymentState()
    data class GooglePayScreen(val request: PaymentRequest) : PaymentState()
    data class PaymentSuccessful(val externalExtras: Bundle?) : PaymentState()
}
