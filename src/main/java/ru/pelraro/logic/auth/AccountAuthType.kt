package ru.pelraro.logic.auth

/**
 * What an account's sign-in confirmation can be: a password, an SMS code, or not supported.
 */
enum class AccountAuthType {
    PASSWORD,
    SMS,
    ACCOUNT_UNSUPPORTED
}
