/*
 * Holds the two passwords for the sign-up password step, validates them on Continue and hands a
 * valid one to the sign-up strategy. The fragment's text watchers set password and
 * repeatedPassword. attachView pushes the stored pair back into the view and reports the screen
 * opening when a sign-up sid exists.
 */
package com.vk.auth.enterpassword

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.registration.funnels.RegistrationFunnel

internal open class EnterPasswordPresenter : BaseAuthPresenter<EnterPasswordView>() {

    /**
     * Starts from the password already in signUpData, or empty when there is none;
     * repeatedPassword copies this initial value, so a restored password counts as confirmed.
     */
    var password: String = signUpData.password ?: ""
        set(value) {
            field = value
            pushPasswordsToView()
        }
    var repeatedPassword: String = password
        set(value) {
            field = value
            pushPasswordsToView()
        }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PASSWORD

    // The view's text fields are only refreshed while the view is being attached.
    private fun pushPasswordsToView(viewIsAttaching: Boolean = false) {
        if (viewIsAttaching) view?.updatePasswords(password, repeatedPassword)
    }

    fun onContinueClick() {
        when {
            // Length is checked before equality, so with a minimum of 6, "abc" and "abd" report
            // too short rather than mismatch.
            password.length < signUpModel.passwordMinLength -> {
                view?.showPasswordIsTooShortError(signUpModel.passwordMinLength)
                RegistrationFunnel.onInvalidPassword()
                statSender.onScreenFail(
                    screen = authScreen,
                    error = PasswordIsTooShortException(minLength = signUpModel.passwordMinLength)
                )
            }
            password != repeatedPassword -> {
                view?.showPasswordsEqualityError()
                RegistrationFunnel.onInvalidPassword()
                statSender.onScreenFail(
                    screen = authScreen,
                    error = PasswordEqualityException()
                )
            }
            else -> {
                // Reached only when the password is long enough and both fields match.
                signUpStrategy.onPasswordEnteredInternal(password, authActionsDelegate)
                statSender.onScreenSuccess(authScreen)
            }
        }
    }

    override fun attachView(view: EnterPasswordView) {
        super.attachView(view)
        pushPasswordsToView(viewIsAttaching = true)
        // The open-screen stat is sent only when signUpData has a sid, and records whether an
        // avatar was set.
        signUpData.signUpSid?.let {
            statSender.onOpenCreatePasswordScreen(
                sid = it,
                avatarWasUsedInOtherScreens = signUpData.avatarUri != null
            )
        }
    }

    class PasswordIsTooShortException(minLength: Int) : IllegalStateException()
    class PasswordEqualityException : IllegalStateException()

}
