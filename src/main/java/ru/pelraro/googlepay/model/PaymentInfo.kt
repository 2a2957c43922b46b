package ru.pelraro.googlepay.model

import android.os.Bundle

/**
 * What the user is about to pay: the bill's amount and where it came from.
 */
data class PaymentInfo(
    val amountWithoutFee: String,
    val merchant: String,
    val receiver: String,
    val messageId: String,
    val subject: String,
    val dateInSeconds: String,
    val from: String,
    val bindingId: Int,
    val remember: Boolean,
    val externalExtras: Bundle?
)
