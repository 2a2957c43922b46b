/*
 * Callbacks the password presenter uses to show validation errors and refill both fields.
 */
package com.vk.auth.enterpassword

import com.vk.auth.base.AuthView

internal interface EnterPasswordView : AuthView {
    fun showPasswordIsTooShortError(minLength: Int)
    fun showPasswordsEqualityError()
    fun updatePasswords(password: String, repeatedPassword: String)
}
