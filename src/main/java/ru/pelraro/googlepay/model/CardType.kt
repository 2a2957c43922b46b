package ru.pelraro.googlepay.model

/**
 * Card networks a payment may be made with.
 */
enum class CardType {
    MASTERCARD,
    VISA
}
