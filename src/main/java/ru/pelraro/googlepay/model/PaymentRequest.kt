package ru.pelraro.googlepay.model

import ru.pelraro.ui.RequestCode

/**
 * A request for the payment sheet: currency, total price with the fee, and the wallet environment.
 */
class PaymentRequest(
    private val currency: String,
    private val totalPrice: String,
    private val environment: Int
) {
    fun currency(): String = currency

    fun totalPrice(): String = totalPrice

    fun environment(): Int = environment

    /**
     * Request code under which the payment sheet answers: the screens hand GOOGLE_PAY results on to
     * the payment plates.
     */
    fun requestCode(): Int = RequestCode.GOOGLE_PAY.getCode()
}
