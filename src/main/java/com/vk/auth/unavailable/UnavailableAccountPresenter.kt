package com.vk.auth.unavailable

import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender

/**
 * The account on the entered phone can't be used: write to support, or sign up with another
 * number.
 */
internal class UnavailableAccountPresenter(
    private val profileInfo: ProfileInfo,
    private val phone: String
) : BaseAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.EXISTING_PROFILE

    fun onSupportClick() {
        authRouter.openEmailApp(authModel.supportEmail)
    }

    fun onTryAnotherPhoneClick() {
        signUpStrategy.onNeedNewNumber()
    }
}
