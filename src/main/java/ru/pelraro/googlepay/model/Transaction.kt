package ru.pelraro.googlepay.model

/**
 * A payment transaction as the payment screen shows its details: the identifiers the transaction
 * api is asked with and the amount.
 */
data class Transaction(
    val tarificatorId: String,
    val opType: String,
    val uid: String,
    val amount: Long
)
