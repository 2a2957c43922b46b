/*
 * Defines the contract between the QR web-login presenter and its screen. The presenter receives
 * the launch intent, the chosen account, expiry and lifecycle events. It reports back through
 * QrWebLoginView, which navigates, shows errors and hides the progress display.
 */
package ru.pelraro.ui.auth.qr

import android.content.Intent
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.portal.MailPortalActivity

interface QrWebLoginPresenter {

    fun handleIntent(intent: Intent)
    fun attachView(v: QrWebLoginView?)
    fun onTokenExpired()
    fun onAccountSelected(welcomedAccount: String)
    fun onDetach()

    interface QrWebLoginView {
        // Screen to return to after the QR login flow ends
        sealed class LoginTarget(val targetClass: Class<*>) {
            /**
             * Each subclass fixes one activity class. QrWebLoginActivity opens that targetClass
             * when it shows the network-error and expiry popups.
             */
            class MailRuLoginTarget : LoginTarget(MailRuLoginActivity::class.java)
            class MailPortalTarget : LoginTarget(MailPortalActivity::class.java)
            class SlideStackTarget : LoginTarget(SlideStackActivity::class.java)
        }

        fun openChooseAccount(page: String, step: String)
        fun showNetworkError(where: LoginTarget)
        fun showNoAccountsLogin()
        fun showQrExpired(where: LoginTarget)
        fun openUrlInTab(url: String)
        fun dismiss()
        fun onLoginSuccess(login: String)
        fun hideProgress()
    }
}
