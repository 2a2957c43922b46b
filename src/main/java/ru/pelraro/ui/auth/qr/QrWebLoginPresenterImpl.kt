/*
 * Drives the QR web-login flow. handleIntent checks the remote QR config and the accounts, then
 * does one of three things: it opens the link in a browser tab, it shows the no-accounts popup, or
 * it fetches QR info for the token carried in the link. Both server commands run through the same
 * request arbiter and deliver results on the main thread to private callbacks, which call back
 * into the presenter to update the view. The token, the stage and the attached view are shared
 * mutable state. onAccountSelected needs the token stored earlier by loadQrInfo, and onDetach
 * swaps in a no-op view so late results go nowhere.
 */
package ru.pelraro.ui.auth.qr

import android.content.Context
import android.content.Intent
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Locale
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.data.cmd.server.QrGetInfoCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.ui.auth.qr.QrWebLoginPresenter.QrWebLoginView
import ru.pelraro.utils.Locator

class QrWebLoginPresenterImpl(private val context: Context, private var view: QrWebLoginView) : QrWebLoginPresenter {
    /**
     * Set only in loadQrInfo from the link's t parameter; reading it in onAccountSelected before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var agToken: String
    private val config = ConfigurationRepository.from(context)
    private val qrArbiter = Locator.from(context).locate(RequestArbiter::class.java)
    private val commonDataManager = CommonDataManager.from(context)
    private val portalManager = Locator.from(context).locate(PortalManager::class.java)
    private val analytics = MailAppDependencies.analytics(context)
    /**
     * Starts at FIRST and moves to SECOND only when the QR info returns a non-empty profile; it is
     * never reset, and its lowercase name labels the chooser and success analytics events.
     */
    private var stage: Stage = Stage.FIRST

    /**
     * Picks where the error popups send the user: with at least one profile, MailPortalTarget when
     * portalManager is empty and SlideStackTarget otherwise; with no profiles, the login target.
     */
    private fun chooseState(): QrWebLoginView.LoginTarget {
        return if (commonDataManager.profiles.size > 0) {
            if (portalManager.isEmpty) QrWebLoginView.LoginTarget.MailPortalTarget()
            else QrWebLoginView.LoginTarget.SlideStackTarget()
        } else {
            QrWebLoginView.LoginTarget.MailRuLoginTarget()
        }
    }

    // Stand-in view that silently ignores every call while no real view is attached.
    private fun creteDetachedView(): QrWebLoginView {
        return Proxy.newProxyInstance(QrWebLoginView::class.java.classLoader, arrayOf<Class<*>>(QrWebLoginView::class.java), NoOpInvocationHandler) as QrWebLoginView
    }

    /**
     * When QR auth is off, the link goes to a browser tab and the dialog closes, so intent.data
     * must be non-null or the !! throws. When it is on, login proceeds only if the authenticator
     * is active and accounts is still non-empty after filterUnauthorized runs on it.
     */
    override fun handleIntent(intent: Intent) {
        val qrAuthConfig = config.configuration.qrAuthConfig
        if (qrAuthConfig.isEnabled) {
            val accounts = commonDataManager.profiles
            MailboxProfile.filterUnauthorized(context, accounts)
            if (AuthenticatorConfig.getInstance().isAuthenticatorActive && accounts.isNotEmpty()) {
                loadQrInfo(intent)
            } else {
                analytics.qrWebLoginNoAccountsPopupShown()
                view.showNoAccountsLogin()
            }
        } else {
            analytics.qrWebLoginFeatureDisabled()
            view.openUrlInTab(intent.data!!.toString())
            view.dismiss()
        }
    }

    /**
     * Intents that are not ACTION_VIEW, carry no data or lack the t query parameter send no
     * command and change nothing.
     */
    private fun loadQrInfo(intent: Intent) {
        val action = intent.action
        val data = intent.data

        if (Intent.ACTION_VIEW == action && data != null) {
            val token = data.getQueryParameter("t")
            if (token != null) {
                agToken = token
                val command = QrGetInfoCommand(context, QrGetInfoCommand.Params(token))
                // The result arrives on the main thread at QrInfoCallback, which calls back into
                // this presenter.
                command.execute(qrArbiter).observe(Schedulers.mainThread(), QrInfoCallback(analytics, this))
            }
        }
    }

    /**
     * A null view is ignored, leaving the current one, possibly the no-op proxy, in place.
     */
    override fun attachView(view: QrWebLoginView?) {
        if (view != null) {
            this.view = view
        }
    }

    /**
     * Only records that the chooser closed, tagged with the current stage.
     */
    override fun onTokenExpired() {
        analytics.qrWebLoginChooseAccountClosed(stage.analytics)
    }

    override fun onAccountSelected(login: String) {
        analytics.qrWebLoginChooseAccountSelected(stage.analytics)
        val authenticateCommand = QrAuthWebCommand(context, QrAuthWebCommand.Params(agToken, login))
        // The auth command is wrapped for the chosen login's account and runs on the same arbiter
        // as the info request; AuthWebCallback handles the outcome.
        ServerApi.createCommand(context, login, null, authenticateCommand).execute(qrArbiter).observe(Schedulers.mainThread(), AuthWebCallback(analytics, this))
    }

    override fun onDetach() {
        // After this, any callback result reaches the no-op proxy instead of a view that has gone.
        view = creteDetachedView()
    }

    private class QrInfoCallback(analytics: MailAppAnalytics, presenter: QrWebLoginPresenterImpl) : QrLoginCommandCallback<QrWebLoginPresenterImpl, CommandStatus<*>>(presenter, analytics) {

        override fun onTokenExpired() {
            // Token expiry during the info request shows the expired popup.
            target.showChooserOnError()
        }

        override fun showError(listener: QrWebLoginPresenterImpl) {
            listener.showChooser()
        }

        override fun onSuccess(result: CommandStatus.OK<*>) {
            // OK.data carries the QrGetInfoCommand.Result whose profile and login feed the
            // chooser.
            val qrResult = result.data as QrGetInfoCommand.Result
            target.showLoginChooser(qrResult.profile, qrResult.login)
        }
    }

    private class AuthWebCallback(analytics: MailAppAnalytics, presenter: QrWebLoginPresenterImpl) : QrLoginCommandCallback<QrWebLoginPresenterImpl, Any>(presenter, analytics) {

        override fun onTokenExpired() {
            target.showChooserOnError()
        }

        override fun showError(listener: QrWebLoginPresenterImpl) {
            listener.showChooser()
        }

        override fun onSuccess(result: CommandStatus.OK<*>) {
            target.analytics.qrWebLoginSuccess(target.stage.analytics)
            // The auth command's OK.data is passed to the view as a String.
            target.view.onLoginSuccess(result.data as String)
        }

    }

    private object NoOpInvocationHandler : InvocationHandler {
        /**
         * Returns Unit for every method, so calls on the proxy have no effect.
         */
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any = Unit
    }

    private enum class Stage {
        FIRST, SECOND;

        val analytics = name.toLowerCase(Locale.ENGLISH)
    }

    /**
     * Used for request errors: progress is stopped before the network error popup is shown with
     * its target.
     */
    private fun showChooser() {
        view.hideProgress()
        view.showNetworkError(chooseState())
    }

    private fun showChooserOnError() {
        // Unlike showChooser, this does not hide progress.
        view.showQrExpired(chooseState())
    }

    private fun showLoginChooser(profile: String, login: String) {
        // A non-empty profile moves the flow to SECOND before the shown event is logged, so both
        // that event and the chooser carry second; an empty profile keeps the current stage.
        if (profile.isNotEmpty()) {
            stage = Stage.SECOND
        }
        view.hideProgress()
        analytics.qrWebLoginChooseAccountShown(stage.analytics)
        view.openChooseAccount(login, stage.analytics)
    }

}
