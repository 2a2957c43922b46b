/*
 * Holds a login paired with a full name as an immutable value.
 */
package ru.pelraro.ui.account

data class AccountDetail(val login: String, val fullName: String)
