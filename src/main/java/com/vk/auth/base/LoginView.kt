/*
 * Login screen contract: lock the login button, and prefill the login and an optional password.
 */
package com.vk.auth.base

interface LoginView : AuthView {
    fun setLoginButtonLocked(lock: Boolean)
    fun fillLoginAndPassword(login: String, password: String?)
}
