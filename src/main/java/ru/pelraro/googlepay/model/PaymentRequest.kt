package ru.pelraro.googlepay.model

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
     * Request code under which the payment sheet answers.
     */
    fun requestCode(): Int = LOAD_PAYMENT_DATA_REQUEST_CODE

    companion object {
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }
}
