package com.vk.auth.init.welcome

import com.vk.auth.base.AuthView
import com.vk.auth.base.FacebookAuthPresenter
import com.vk.auth.main.AlreadyHaveVkAccountRestoreReason
import com.vk.auth.main.AuthStatSender

/**
 * The first screen: sign up, sign in by login and password, or restore an account the user
 * already has.
 */
internal class ChooseAuthMethodPresenter : FacebookAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    fun onSignUpClick() {
        signUpStrategy.startRegistration()
    }

    fun onLoginClick() {
        authRouter.openEnterLoginPassword(true)
    }

    fun onAlreadyHaveAccountClick() {
        authRouter.openRestore(null, AlreadyHaveVkAccountRestoreReason(null))
    }
}
