/*
 * Drives an email-binding screen: user actions show progress, log an analytics event and start a
 * load on the interactor, and the results come back through two observers registered at
 * construction. A signup-prepare success opens the next screen with the signup data. A bind-info
 * success hands control to the auth callback to start a login screen. Either failure shows an
 * error.
 */
package ru.pelraro.ui.auth.bind

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AuthCallback
import ru.pelraro.auth.Message
import ru.pelraro.mailbox.cmd.Either

class EmailBindPresenter(
        private val interactor: BindEmailViewModel,
        private var view: BindEmailView,
        private val authCallback: AuthCallback,
        private val analytics: MailAppAnalytics): EmailBindContract {

    private fun subscribeSignupPrepare() {
        // Progress is hidden before branching, so it ends on both success and error; the token and
        // known fields travel to the next screen only in the bundle.
        interactor.signupEvents.observe {
            view.hideProgress()
            when (it) {
                is Either.OutcomeSuccess -> {
                    val bundle = Bundle()
                    bundle.putString("signup_token", it.value.signupToken)
                    bundle.putSerializable("known_fields", it.value.knownFields)
                    view.openNextScreen(bundle)
                }
                is Either.OutcomeError -> view.showError()
            }
        }
    }

    private fun subscribeBindInit() {
        interactor.infoEvents.observe {
            when (it) {
                is Either.OutcomeSuccess -> {
                    view.hideProgress()
                    // This success does not navigate through the view; it asks the auth callback
                    // to open the login screen, with a flag marking it as opened for binding.
                    authCallback.onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN_FOR_BIND, Bundle().apply {
                        putBoolean("login_screen_for_bind", true)
                    }))
                }
                is Either.OutcomeError -> {
                    analytics.onBindInitError()
                    view.showError()
                }
            }
        }
    }

    /**
     * Observers are attached here, so they exist before any onRegister or onLogin call can start a
     * load.
     */
    init {
        subscribeBindInit()
        subscribeSignupPrepare()
    }

    override fun onRegister() {
        view.showProgress()
        analytics.onBindEmailRegister()

        interactor.loadSignupPrepare()
    }

    override fun onCancel() {
        // Cancel reuses the same navigation as a successful signup, but with an empty bundle and
        // no signup token.
        val bundle = Bundle()

        view.openNextScreen(bundle)
    }

    override fun onLogin() {
        view.showProgress()
        analytics.onBindEmailLogin()

        interactor.loadBindEmailInfo()
    }

    override fun onShow() {
        analytics.onBindEmailOpened()
    }
}
