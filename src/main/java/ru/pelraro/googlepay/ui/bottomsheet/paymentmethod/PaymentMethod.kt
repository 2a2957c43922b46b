package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

/**
 * How the user chose to pay.
 */
enum class PaymentMethod {
    GOOGLE_PAY,
    CARD
}
