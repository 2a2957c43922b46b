/*
 * Reacts to the outcomes of an authentication attempt: it opens ban, restore, sign-up and
 * verification screens through the router, and shows errors on the current view. It also deletes
 * rejected saved credentials and saves successful ones. Router, view, strategy, credentials
 * manager and stat sender come from providers that are called on every use, so each call reaches
 * whatever instance is current at that moment. For SMS and call-reset validation, onNeedValidation
 * first sends a phone validation request, then opens the check screen from the response or through
 * the error consumer. That subscription is kept in disposables.
 */
package com.vk.auth.base

import android.content.Context
import androidx.annotation.StringRes
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.common.R
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.main.AuthCallbackAdapter
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.CancelByOwnerRestoreReason
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthState
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.utils.isFloodError
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.ValidationType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

open class BaseAuthObserver(
    context: Context,
    private val authModel: AuthModel,
    private val usersStore: UsersStore?,
    private val authViewProvider: () -> AuthView?,
    private val signUpStrategyProvider: () -> SignUpStrategy,
    private val authActionsDelegate: VkAuthActionsDelegate,
    private val authRouterProvider: () -> AuthRouter,
    private val credentialsManagerProvider: () -> CredentialsManager?,
    private val statSenderProvider: () -> AuthStatSender?,
    val disposables: CompositeDisposable = CompositeDisposable()
) : SimpleAuthObserver() {

    /**
     * Only the application context is kept, and it is used for string lookups and the users store.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Read through the provider on every access, so no router is captured at construction.
     */
    private val authRouter: AuthRouter
        get() = authRouterProvider()

    private val authView: AuthView?
        get() = authViewProvider()

    /**
     * Subscriptions added here are held in disposables, so whoever disposes that composite also
     * stops any pending validation callbacks.
     */
    protected fun Disposable.addToAuth() = disposables.add(this)

    override fun onBan(banInfo: BanInfo) {
        authRouter.openBanScreen(banInfo)
    }

    override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
        // The credentials that were just rejected are removed, but only when the state carries
        // credentials and a credentials manager is provided.
        authState.authCredentials?.let { authCredentials ->
            credentialsManagerProvider.invoke()?.delete(authCredentials)
        }

        // The message falls through three levels: text for a known error type, then the server's
        // non-blank description, then the generic network error. For example, "wrong_otp" always
        // gives the wrong-code text, while an unknown type with a blank description gives the
        // network error.
        val errorMessage =
            when (answer.errorType) {
                "wrong_otp" -> appString(R.string.vk_auth_wrong_code)
                "otp_format_is_incorrect" -> appString(R.string.vk_auth_wrong_code)
                "too_much_tries" -> appString(R.string.vk_auth_sign_up_flood)
                "facebook_email_used",
                "facebook_email_already_registered" ->
                    appString(R.string.vk_auth_external_email_used)
                else -> null
            } ?: answer.errorDescription.takeIf(String::isNotBlank)
            ?: appString(R.string.vk_auth_log_in_network_error)

        // The two external-email error types get a dialog instead of a plain message, and its OK
        // button opens login/password entry with the answer's email, or an empty string if that is
        // null.
        if (answer.errorType == "facebook_email_used"
            || answer.errorType == "facebook_email_already_registered"
        ) {
            authView?.showDialog(
                title = appString(R.string.vk_auth_error),
                message = errorMessage,
                positiveText = appString(R.string.ok),
                positiveClick = { authRouter.openEnterLoginPassword(true, answer.email.orEmpty()) },
                cancelable = true
            )
        } else {
            authView?.showErrorMessage(errorMessage)
        }
    }

    override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        // The stored user entry matching the answer's userId is removed before the session error
        // is shown.
        usersStore?.delete(appContext, authAnswer.userId)
        authView?.showErrorMessage(appString(R.string.vk_auth_sign_up_invalid_session))
    }

    override fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer) {
        // Only "cancel_by_owner_needed" leads to restore. Every other type is handled as incorrect
        // login data, which also deletes the saved credentials.
        when (answer.errorType) {
            "cancel_by_owner_needed" -> {
                // The username is null when the state has no credentials, and it is passed on as
                // is.
                val username = authState.authCredentials?.username
                val reason = CancelByOwnerRestoreReason(
                    answer.restoreRequestId,
                    answer.restoreHash
                )
                authRouter.openRestore(username, reason)
            }
            else -> onIncorrectLoginData(authState, answer)
        }
    }

    override fun onNeedSignUp(
        username: String,
        signUpFields: List<SignUpField>,
        sid: String
    ) {
        // Sign-up handling is left to whichever strategy the provider returns now, together with
        // the actions delegate.
        signUpStrategyProvider.invoke().onNeedSignUpOnAuth(
            username,
            signUpFields,
            sid,
            authActionsDelegate
        )
    }

    override fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) {
        // The when yields either null, which ends the method because that branch has already
        // navigated or done nothing, or a factory for the initial CodeState. Only CALL_RESET and
        // SMS yield a factory, and only those go on to the validation request.
        val codeStateProvider = when (answer.validationType) {
            ValidationType.APP -> {
                // APP validation opens the check screen directly, with a wait state stamped with
                // the current time, and sends no request.
                authRouter.openBaseCheck(
                    authState,
                    answer.phoneMask,
                    answer.validationSid,
                    CodeState.AppWait(System.currentTimeMillis()),
                    answer.useLoginInRestore
                )
                null
            }
            // The inner braces make a lambda, so this branch's value is a factory, not a
            // CodeState. Its timestamp is taken when the factory is invoked, after the request has
            // finished.
            ValidationType.CALL_RESET -> {
                {
                    CodeState.CallResetWait(
                        System.currentTimeMillis(),
                        CodeState.DEFAULT_DELAY
                    )
                }
            }
            // This is the same factory form as the branch above, written with an explicit empty
            // parameter list.
            ValidationType.SMS -> { ->
                CodeState.SmsWait(
                    System.currentTimeMillis(),
                    CodeState.DEFAULT_DELAY
                )
            }
            ValidationType.PHONE -> {
                authRouter.openEnterPhone(authState, answer.validationSid)
                null
            }
            ValidationType.URL -> {
                authRouter.openUrlCheck(authState, answer.redirectUrl)
                null
            }
            ValidationType.PHONE_OAUTH -> {
                signUpStrategyProvider().onNeedOAuthPhoneValidation(answer.validationSid)
                null
            }
            ValidationType.LIBVERIFY -> {
                // Without a username in the credentials, nothing is opened.
                authState.authCredentials?.username?.let {
                    authRouter.openLibVerifyCheck(authState, it, answer.phoneMask, answer.validationSid)
                }
                null
            }
            else -> {
                // This hook does nothing by default, and the method then returns without a
                // request.
                onUnknownValidationType()
                null
            }
        } ?: return

        // On success, the server result and a freshly built fallback state go to
        // ValidatePhoneUtils.getCodeState to pick the screen's state. Errors go to the consumer
        // from createValidatePhoneOnError.
        validatePhone(answer.validationSid)
            .subscribe(
                { validatePhoneResult ->
                    authRouter.openBaseCheck(
                        authState,
                        answer.phoneMask,
                        answer.validationSid,
                        ValidatePhoneUtils.getCodeState(validatePhoneResult, codeStateProvider()),
                        answer.useLoginInRestore
                    )
                },
                createValidatePhoneOnError(
                    authState,
                    answer.phoneMask,
                    answer.validationSid,
                    codeStateProvider,
                    answer.useLoginInRestore
                )
            )
            .addToAuth()
    }

    override fun onNetworkError() {
        authView?.showErrorToast(appString(R.string.vk_auth_load_network_error))
    }

    /**
     * Sends a ValidatePhoneCommand built from the sid and authModel's client id, secret and
     * libverify setting. The stat sender is looked up on each success or error event and may be
     * null.
     */
    protected open fun validatePhone(sid: String): Observable<ValidatePhoneResult> {
        return authModel.validatePhone(
            ValidatePhoneCommand(
                sid,
                null,
                false,
                authModel.clientId,
                authModel.clientSecret,
                authModel.useLibVerify()
            )
        )
            .doOnNext { statSenderProvider()?.onValidatePhoneSuccess() }
            .doOnError { statSenderProvider()?.onValidatePhoneError(it) }
    }

    /**
     * Builds the error consumer used by onNeedValidation. fallbackCodeState is invoked only when
     * the check screen is actually opened, so its timestamp reflects that moment.
     */
    protected open fun createValidatePhoneOnError(
        authState: VkAuthState,
        phoneMask: String,
        validationSid: String,
        fallbackCodeState: () -> CodeState,
        useLoginInRestore: Boolean
    ): Consumer<Throwable> = Consumer {
        if (it is VKApiExecutionException && it.isFloodError()) {
            authRouter.openBaseCheck(authState, phoneMask, validationSid, fallbackCodeState(), useLoginInRestore)
        } else {
            authView?.showErrorMessage(appString(R.string.vk_auth_sign_up_flood))
        }
    }

    override fun onNext(authResult: AuthResult) {
        // Credentials are saved before the login is tracked, and the uid is converted to a string
        // for analytics. AuthCallbackAdapter is notified last.
        authResult.authCredentials?.let { authCredentials ->
            credentialsManagerProvider.invoke()?.save(authCredentials)
        }
        superappAnalytics.trackLogin(authResult.uid.toString())
        AuthCallbackAdapter.onAuth(authResult)
    }

    /**
     * Subclasses override this to react to validation types that onNeedValidation has no branch
     * for.
     */
    protected open fun onUnknownValidationType() { }

    private fun appString(@StringRes stringRes: Int) = appContext.getString(stringRes)
}
