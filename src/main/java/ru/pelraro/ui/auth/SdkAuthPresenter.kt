/*
 * Drives account choice for an SDK OAuth request. It loads the accounts suitable for the calling
 * client, then picks one itself or asks the view. With the chosen account it either fetches an
 * auth code silently by access token or starts a web flow after refreshing cookies. Results arrive
 * on the main thread through two callbacks. The first reports back through the
 * SuitableAccountsCallback methods, the second ends the view with an activity result. After
 * onDetach the view is null and late account results are dropped.
 */
package ru.pelraro.ui.auth

import android.accounts.Account
import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthPresenter2
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.ExistingAccountChecker
import ru.pelraro.auth.GetActiveAccounts
import ru.pelraro.auth.SuitableAccountsCallback
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity
import ru.pelraro.auth.sdk.OAuthParams
import ru.pelraro.logic.auth.AccessTokenAuthCodeCommand
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.logic.navigation.CookieSanitizeManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailSdkAuthPresenter")
class SdkAuthPresenter(
        private val oAuthParams: OAuthParams,
        private val login: String?,
        private var view: AuthPresenter2.AuthView2?,
        private val context: Context) : AuthPresenter2, SuitableAccountsCallback {

    /**
     * The same arbiter runs both the accounts lookup and the silent code command.
     */
    private val requestArbiter: RequestArbiter = Locator.locate(context, RequestArbiter::class.java)
    private var accountsCallback: ActiveAccountsCallback? = null
    /**
     * Set from the lookup's INTERNAL status; until a lookup completes it stays false, so any
     * selection before then goes through the web flow.
     */
    private var accountsChecked: Boolean = false

    /**
     * The account reaches the view only inside the cookie refresh callback, after its cookies are
     * restored; the analytics event is logged at once, before that callback runs.
     */
    private fun startWebAuth(suitableAccount: Account) {
        val sanitizeManager = CookieSanitizeManager.getInstance(context)
        sanitizeManager.refreshCookies(suitableAccount.name, oAuthParams.authUrl) {
            sanitizeManager.restoreCookies(suitableAccount.name)
            view?.hideProgress()
            view?.selectAccount(suitableAccount)
        }
        MailAppDependencies.analytics(context).mrsdkAuthOAuthWebview()
    }

    /**
     * Progress shown by the caller is hidden in AuthCodeCallback, which turns the command outcome
     * into the activity result.
     */
    private fun requestAuthCodeSilently(login: String) {
        val params = GetAuthCodeByAccessTokenCommand.Params(oAuthParams.clientId, login, oAuthParams.isUseCodeChallenge)
        ServerApi.createCommand(context, login, null, AccessTokenAuthCodeCommand(context, params))
                .execute(requestArbiter).observe(Schedulers.mainThread(), AuthCodeCallback())
        MailAppDependencies.analytics(context).mrsdkAuthSilentCode()
    }

    override fun onAccountSelected(account: Account) {
        val config = AuthenticatorConfig.getInstance()
        // Silent auth needs both the global config flag and an internal client; if either is
        // missing, the web flow is used.
        if (config.isSilentAuthAvailable && accountsChecked) {
            view?.showProgress()
            requestAuthCodeSilently(account.name)
        } else {
            startWebAuth(account)
        }
    }

    override fun loadActiveAccounts(incomingClientPackage: String) {
        view?.showProgress()
        // The callback is kept so onDetach can cut it off from this presenter.
        val getActiveAccounts = ActiveAccountsCallback(this)
        accountsCallback = getActiveAccounts
        GetActiveAccounts(context, incomingClientPackage, oAuthParams).execute(requestArbiter)
                .observe(Schedulers.mainThread(), getActiveAccounts)
    }

    override fun onSdkCancel() {
        view?.showAccountsError()
    }

    override fun onSuitableAccounts(accs: List<Account>, isInternal: Boolean) {
        accountsChecked = isInternal
        LOG.i("MailRuAuthSDK", "get suitable accounts for login  $accs")
        // A login that already exists here takes priority over the lookup list. Otherwise, for
        // example, one account is chosen at once, three are shown for picking, and zero leaves the
        // view to select with null.
        if (ExistingAccountChecker(context).isExistingAccount(login)) {
            onAccountSelected(Account(login, "ru.pelraro"))
        } else if (accs.size == 1) {
            onAccountSelected(accs[0])
        } else if (accs.size > 1) {
            view?.hideProgress()
            view?.showAccounts(accs)
        } else {
            view?.hideProgress()
            view?.selectAccount(null)
        }
    }

    override fun onAccountsFailed() {
        view?.showAccountsError()
    }

    override fun onDetach() {
        // AuthCodeCallback is not detached; it still runs, but finds no view.
        view = null
        accountsCallback?.detach()
    }

    /**
     * Holds the presenter as nullable, so results arriving after detach are ignored.
     */
    private class ActiveAccountsCallback(private var presenter: SuitableAccountsCallback?) : ObservableFuture.CommandCallback<GetActiveAccounts.Result> {

        private fun hasPresenter() = presenter != null

        fun detach() {
            presenter = null
        }

        override fun onDone(result: GetActiveAccounts.Result?) {
            // A null result is ignored; any status other than the three handled ones throws.
            if (hasPresenter() && result != null) {
                when (result.status) {
                    GetActiveAccounts.Result.Status.INTERNAL -> presenter!!.onSuitableAccounts(result.accounts, true)
                    GetActiveAccounts.Result.Status.NOT_INTERNAL -> presenter!!.onSuitableAccounts(result.accounts, false)
                    GetActiveAccounts.Result.Status.UNKNOWN_CLIENT -> presenter!!.onAccountsFailed()
                    else -> throw IllegalStateException()
                }
            }
        }

        /**
         * Errors and cancellation are both reported as an SDK cancel, which shows the accounts
         * error.
         */
        override fun onError(exception: Exception?) {
            if (hasPresenter()) {
                presenter!!.onSdkCancel()
            }
        }

        override fun onCancelled() {
            if (hasPresenter()) {
                presenter!!.onSdkCancel()
            }
        }
    }

    /**
     * It is an inner class so it always reads the presenter's current view; each of its outcomes
     * ends the flow.
     */
    private inner class AuthCodeCallback : ObservableFuture.CommandCallback<Any?> {
        /**
         * A non-OK status or an error finishes with RESULT_FIRST_USER, and only cancellation gives
         * RESULT_CANCELED. If data is not a Success, the result intent carries null code and login.
         */
        override fun onDone(result: Any?) {
            view?.hideProgress()
            if (result is CommandStatus.OK<*>) {
                val code = result.data as? GetAuthCodeByAccessTokenCommand.Result.Success
                view?.finishWithResult(Activity.RESULT_OK, MailRuSdkServiceActivity.createResultIntent(code?.authCode, code?.login))
            } else {
                view?.finishWithResult(Activity.RESULT_FIRST_USER, null)
            }
        }

        override fun onError(exception: Exception?) {
            view?.finishWithResult(Activity.RESULT_FIRST_USER, null)
        }

        override fun onCancelled() {
            view?.finishWithResult(Activity.RESULT_CANCELED, null)
        }

    }

    companion object {
        private val LOG = Log.getLog(SdkAuthPresenter::class.java)
    }

}
