/*
 * Presenter for the login-and-password screen: it keeps the typed login and password, keeps the
 * login button locked until both are non-empty, and starts username/password auth. On attach it
 * pushes its stored values into the view and registers a credentials callback with the credentials
 * manager. The first attach also asks the manager for stored credentials. When credentials arrive,
 * the callback fills the fields and starts auth, either at once or only after the user confirms in
 * a dialog. Detach removes the callback, and each button click also reports a statistics event for
 * this screen.
 */
package com.vk.auth.init.loginpass

import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AuthCredentials
import com.vk.auth.base.FacebookAuthPresenter
import com.vk.auth.base.LoginView
import com.vk.auth.credentials.CredentialsCallback
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.AuthStatSender.Element
import com.vk.auth.main.AuthStatSender.Screen
import com.vk.auth.main.AuthStatSender.Status
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.VkAuthState

internal open class EnterLoginPasswordPresenter : FacebookAuthPresenter<LoginPassView>() {

    /**
     * Both setters pass false, so typing only re-checks the button lock and never writes the text
     * back into the view's fields.
     */
    var login: String = ""
        set(value) {
            field = value
            updateView(needUpdateLoginPassword = false)
        }

    var password: String = ""
        set(value) {
            field = value
            updateView(needUpdateLoginPassword = false)
        }

    /**
     * Makes the stored-credentials lookup run once per presenter, while the callback is
     * re-registered on every attach.
     */
    private var credentialsChecked = false

    override val authScreen: Screen
        get() = AuthStatSender.Screen.LOGIN_PASSWORD

    private val credentialsCallback = CredentialsCallbackImpl()

    fun onLoginClick() {
        // Auth starts before the click statistic is sent.
        doAuth(VkAuthState.byUsernamePassword(login, password, null))
        statSender.onClick(screen = authScreen, status = Status.LOGIN, element = Element.LOGIN_BUTTON)
    }

    fun onForgotPasswordClick() {
        // The current login, which may be empty, is handed to the restore flow.
        authRouter.openRestore(login, ForgetPasswordRestoreReason(null))
        statSender.onClick(screen = authScreen, status = Status.LOGIN, element = Element.FORGOT_PASSWORD_BUTTON)
    }

    override fun attachView(view: LoginPassView) {
        super.attachView(view)
        // Passing true restores the fields from the presenter's values when a new view attaches,
        // for example after the view is recreated.
        updateView(needUpdateLoginPassword = true)
        credentialsManager.addCallback(credentialsCallback)
        if (!credentialsChecked) {
            credentialsManager.checkForStoredCredentials(credentialsCallback)
            credentialsChecked = true
        }
    }

    override fun detachView() {
        // Unregisters before the base detach, so the add in attachView and this remove stay
        // paired.
        credentialsManager.removeCallback(credentialsCallback)
        super.detachView()
    }

    override fun onFBLoginClick(fragment: Fragment) {
        super.onFBLoginClick(fragment = fragment)
        statSender.onClick(screen = authScreen, status = Status.LOGIN, element = Element.FACEBOOK_LOGIN_BUTTON)
    }

    private fun updateView(needUpdateLoginPassword: Boolean) {
        if (needUpdateLoginPassword) {
            view?.fillLoginAndPassword(login, password)
        }
        // The button stays locked if either value is empty: login "a" with password "" gives
        // locked; "a" and "b" gives unlocked.
        view?.setLoginButtonLocked(login.isEmpty() || password.isEmpty())
    }

    private inner class CredentialsCallbackImpl : CredentialsCallback {
        override fun onCredentialsRetrieve(credentials: AuthCredentials, needUserConfirm: Boolean) {
            if (needUserConfirm) {
                // Here auth runs only inside the dialog callback, so nothing happens unless the
                // user confirms.
                view?.showUserConfirmCredentialDialog {
                    view?.fillLoginAndPassword(credentials.username, credentials.password)
                    // A null password is sent to auth as "", while the view is filled with the raw
                    // value.
                    doAuth(VkAuthState.byUsernamePassword(credentials.username, credentials.password ?: "", null))
                }
            } else {
                view?.fillLoginAndPassword(credentials.username, credentials.password)
                doAuth(VkAuthState.byUsernamePassword(credentials.username, credentials.password ?: "", null))
            }
        }

        override fun onCredentialsRetrieveFail() {
            // When no credentials come back, the keyboard is opened so the user can type them in.
            view?.showLoginKeyboard()
        }
    }

}
