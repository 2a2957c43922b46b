/*
 * Holds the password for the existing-profile screen and turns the screen's three actions into
 * auth calls. Each password change re-checks the login button lock, and attaching also pushes the
 * phone and current password into the view.
 */
package com.vk.auth.existingprofile

import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.base.LoginView
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.VkAuthState

open class ExistingProfilePresenter(
        private val phone: String,
        private val profileInfo: ProfileInfo,
        private val askPassword: Boolean
) : BaseAuthPresenter<LoginView>() {

    /**
     * Runs on every assignment, including those coming from the view's text watcher, and never
     * refills the field.
     */
    var password = ""
        set(value) {
            field = value
            updateLoginState(false)
        }

    override fun attachView(view: LoginView) {
        super.attachView(view)
        updateLoginState(true)
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.EXISTING_PROFILE

    private fun updateLoginState(fillFields: Boolean) {
        if (fillFields) {
            view?.fillLoginAndPassword(phone, password)
        }
        // Locked only when a password is required and still empty. With askPassword false the
        // button is never locked.
        view?.setLoginButtonLocked(askPassword && password.isEmpty())
    }

    fun onForgetPasswordClick() {
        authRouter.openRestore(phone, ForgetPasswordRestoreReason(signUpData.signUpSid))
    }

    fun onLoginClick() {
        doAuth(VkAuthState.byUsernamePassword(phone, password, signUpData.signUpSid))
    }

    fun onNotMyAccountClick() {
        // The statistics event is sent only when a signUpSid exists. The strategy call always
        // runs.
        signUpData.signUpSid?.let(statSender::onNotMyAccountClick)
        signUpStrategy.onNotMyAccountClickInternal(profileInfo, phone, authActionsDelegate)
    }

}
