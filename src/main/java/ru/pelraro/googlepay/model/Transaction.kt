package ru.pelraro.googlepay.model

import android.os.Bundle

/**
 * A payment being made: the bill it pays (what the user is shown), the id the fee and payment
 * answers are matched by, and, once it is known, the fee and the total price.
 */
data class Transaction(
    val id: Long,
    val info: PaymentInfo,
    val fee: String = "",
    val totalPrice: String? = null
) {
    val merchant: String get() = info.merchant
    val amount: String get() = info.amountWithoutFee
    val recipient: String get() = info.receiver
    val paymentDetails: String get() = info.messageId
    val description: String get() = info.subject
    val title: Boolean get() = info.remember
    val extras: Bundle? get() = info.externalExtras
    val currency: String get() = CURRENCY
    val environment: Int get() = ENVIRONMENT

    private companion object {
        const val CURRENCY = "RUB"
        // The payment sheet's production environment (WalletConstants.ENVIRONMENT_PRODUCTION).
        const val ENVIRONMENT = 1
    }
}
