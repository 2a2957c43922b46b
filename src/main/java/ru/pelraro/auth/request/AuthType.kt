package ru.pelraro.auth.request

/**
 * How an account signs in: with its password, or with a code sent by SMS.
 */
enum class AuthType {
    PASSWORD,
    SMS
}
