/*
 * Base presenter for the auth and sign-up screens. It holds the attached view, pulls routers and
 * helpers from AuthLib and AuthLibBridge, and maps sign-up API errors to dialogs that send the
 * user to the right screen. Auth work flows from doAuth, or from authActionsDelegate, into an
 * Observable that run subscribes with a PresenterAuthObserver; that observer hands each event to
 * the base observer first and then to this presenter's open hooks. Sign-up results go through
 * PresenterSignUpObserver, which tries onFailedSignUp before the generic error path. attachView
 * must run before detachView or disposeOnDetach, because onDetachDisposables is created there.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.common.R
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallbackAdapter
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpData
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthState
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.SignUpField
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseAuthPresenter<V : AuthView> : AuthPresenter<V> {
    /**
     * Nullable, and every UI call goes through view?, so work that finishes after detachView
     * updates counters and state but draws nothing.
     */
    var view: V? = null
        protected set

    protected lateinit var statSender: AuthStatSender
    protected lateinit var authRouter: AuthRouter
    protected lateinit var signUpStrategy: SignUpStrategy
    protected lateinit var credentialsManager: CredentialsManager
    lateinit var signUpRouter: SignUpRouter
        protected set
    protected lateinit var signUpData: SignUpDataHolder
    /**
     * Lateinit and created in attachView, so calling detachView or disposeOnDetach before the
     * first attach throws UninitializedPropertyAccessException.
     */
    protected lateinit var onDetachDisposables: CompositeDisposable
    protected val appContext: Context = AuthLibBridge.appContext

    /**
     * A counter rather than a flag, so overlapping requests keep the spinner up until the last one
     * ends. For example, two subscriptions give 2, the first finishing gives 1, and the spinner
     * stays until 0.
     */
    protected var progressCount: Int = 0
        set(value) {
            field = value
            view?.showProgress(value > 0)
        }

    /**
     * Counted the same way as progressCount. The setter only forwards the lock state when a view
     * is attached.
     */
    protected var uiLockedCount: Int = 0
        set(value) {
            field = value
            view?.setUiLocked(value > 0)
        }

    protected val authModel: SignUpModel = AuthLibBridge.signUpModel

    /**
     * Missing bridge dependencies fall back to DUMMY implementations, so callers never need null
     * checks.
     */
    protected val usersStore: UsersStore =  AuthLibBridge.usersStore ?: UsersStore.DUMMY
    protected val trustedHashProvider = AuthLibBridge.trustedHashProvider ?: TrustedHashProvider.DUMMY
    protected val libverifyControllerProvider: LibverifyControllerProvider? = AuthLibBridge.libverifyControllerProvider
    protected val signUpModel: SignUpModel = AuthLibBridge.signUpModel

    /**
     * Created at construction and disposed in onDestroy. In RxJava, anything added to an already
     * disposed CompositeDisposable is disposed at once.
     */
    protected var onDestroyDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Passed into every PresenterAuthObserver, so auth or sign-up flows started from inside an
     * observer reuse the presenter's observers, counters and hooks.
     */
    protected val authActionsDelegate = object : VkAuthActionsDelegate {
        override fun runAuth(authState: VkAuthState, authObservable: Observable<AuthResult>) {
            val observer = PresenterAuthObserver()
            authObservable.run(observer)
        }

        override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
            val observer = PresenterSignUpObserver(sid, signUpData)
            signUpObservable.run(observer)
        }
    }

    init {
        // Fills the lateinit routers before any other member can read them.
        refreshLibDependencies()
    }

    /**
     * Re-read on init, attach and resume, so any router, strategy or data holder that AuthLib
     * replaces takes effect on the next attach or resume.
     */
    private fun refreshLibDependencies() {
        authRouter = AuthLib.getAuthRouter()
        statSender = AuthLib.getAuthStatSender() ?: AuthStatSender.DUMMY
        credentialsManager = AuthLib.getCredentialsManager() ?: CredentialsManager.DUMMY
        signUpRouter = AuthLib.getSignUpRouter()
        signUpStrategy = AuthLib.getSignUpStrategy()
        signUpData = AuthLib.getSignUpDataHolder()
    }

    /**
     * Counters rise on subscribe and fall on completion, error or dispose. The observer is bound
     * to onDestroy, so the request outlives a view detach.
     */
    protected fun Observable<AuthResult>.run(observer: PresenterAuthObserver = PresenterAuthObserver()) {
        doOnSubscribe {
            progressCount++
            uiLockedCount++
        }.doOnTerminate {
            progressCount--
            uiLockedCount--
        }.doOnDispose {
            progressCount--
            uiLockedCount--
        }.subscribe(observer)

        // The observer is itself the Disposable. Registering it on the destroy set means
        // detachView leaves the request running and only onDestroy cancels it.
        observer.disposeOnDestroy()
    }

    override fun onResume() {
        refreshLibDependencies()
    }

    override fun onPause() {}

    override fun onSaveState(outState: Bundle) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    override fun attachView(view: V) {
        // Refreshes dependencies first, so the new view works with the current routers.
        refreshLibDependencies()
        // A fresh set on each attach, because detachView disposed the previous one and it can no
        // longer hold work.
        onDetachDisposables = CompositeDisposable()
        this.view = view
    }

    override fun detachView() {
        onDetachDisposables.dispose()
        view = null
    }

    override fun onDestroy() {
        onDestroyDisposables.dispose()
    }

    /**
     * Returns false when the set is already disposed, which happens after onDestroy.
     */
    protected fun Disposable.disposeOnDestroy(): Boolean = onDestroyDisposables.add(this)

    protected fun Disposable.disposeOnDetach(): Boolean = onDetachDisposables.add(this)

    protected open fun onSuccessAuth(authResult: AuthResult) {
        // authScreen comes from the AuthPresenter contract, so each screen reports under its own
        // name.
        statSender.onAuthSuccess(authScreen)
    }

    protected open fun onFailedAuth(e: Throwable) {
        statSender.onAuthFail(authScreen, e)
    }

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) {}

    protected open fun onNetworkError() {}

    protected open fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {}

    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {}

    protected open fun onUnknownSignUpError(localizedMessage: String?) {
        // A server-provided message is shown inline. Without one, a toast shows the generic
        // network error string.
        localizedMessage?.let { view?.showErrorMessage(it) } ?: run {
            view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
        }
    }

    /**
     * Returns whatever view?.showErrorMessage returns, which is null when no view is attached.
     */
    protected open fun onSignUpFlood(localizedMessage: String?) = view?.showErrorMessage(
            localizedMessage ?: getString(R.string.vk_auth_sign_up_flood)
    )

    protected open fun onInvalidSignUpSid(localizedMessage: String?) {
        // Tapping OK restarts registration through signUpStrategy. There is no second button.
        view?.showDialog(getString(R.string.vk_auth_error),
                localizedMessage ?: getString(R.string.vk_auth_sign_up_invalid_session),
                getString(R.string.ok),
                signUpStrategy::startRegistration,
                null,
                null,
                false
        )
    }

    protected open fun onNotAllowablePassword(localizedMessage: String?) {
        view?.showDialog(getString(R.string.vk_auth_error),
                localizedMessage ?: getString(R.string.vk_auth_sign_up_unallowable_password),
                getString(R.string.ok),
                signUpRouter::openEnterPassword,
                null,
                null,
                false
        )
    }

    open fun onPhoneAlreadyUsed(phone: String, onCancel: (() -> Unit)?) {
        // The positive button opens restore for this phone, and the OK button runs onCancel. The
        // last argument is true only when onCancel is null.
        view?.showDialog(getString(R.string.vk_auth_error),
                getString(R.string.vk_auth_sign_up_phone_already_used),
                getString(R.string.vk_auth_sign_up_btn_restore),
                {
                    authRouter.openRestore(phone)
                },
                getString(R.string.ok),
                onCancel,
                onCancel == null
        )
    }

    protected open fun onIncorrectSignUpPhone(localizedMessage: String?) {
        view?.showDialog(getString(R.string.vk_auth_error),
                localizedMessage ?: getString(R.string.vk_auth_sign_up_invalid_phone),
                getString(R.string.ok),
                signUpStrategy::onNeedNewNumber,
                null,
                null,
                false
        )
    }

    protected open fun onNotFoundRequiredArg(e: VKApiExecutionException, localizedMessage: String?) {
        // The branches are tested in order: name, then phone, then birthday. A message containing
        // both "last_name" and "phone" therefore takes the name branch.
        val errorMsg = e.errorMsg
        if (errorMsg?.contains("first_name") == true || errorMsg?.contains("last_name") == true) {
            view?.showDialog(getString(R.string.vk_auth_error),
                    localizedMessage ?: getString(R.string.vk_auth_sign_up_invalid_name),
                    getString(R.string.ok),
                    {
                        // Required fields are read when OK is tapped, not when the dialog is
                        // built, so they reflect the holder's state at that moment.
                        val fields = signUpData.requiredFields
                        val needFullName = fields.contains(SignUpField.FIRST_LAST_NAME)
                        val needSex = fields.contains(SignUpField.GENDER)
                        signUpRouter.openEnterName(needFullName, needSex, signUpStrategy.needTermsOnNameScreen)
                    },
                    null,
                    null,
                    false
            )
        } else if (errorMsg?.contains("phone") == true) {
            view?.showDialog(getString(R.string.vk_auth_error),
                    localizedMessage ?: getString(R.string.vk_auth_sign_up_invalid_phone_format),
                    getString(R.string.ok),
                    signUpStrategy::onNeedNewNumber,
                    null,
                    null,
                    false
            )
        } else if (errorMsg?.contains("birthday") == true) {
            view?.showDialog(getString(R.string.vk_auth_error),
                    localizedMessage ?: getString(R.string.vk_auth_sign_up_enter_birthday_too_young),
                    getString(R.string.ok),
                    signUpRouter::openEnterBirthday,
                    null,
                    null,
                    false
            )
        } else {
            // Uses the exception's raw message, or an empty string when it has none.
            view?.showErrorMessage(e.message ?: "")
        }
    }

    /**
     * Returns true for every VKApiExecutionException, including unknown codes sent to
     * onUnknownSignUpError, which tells PresenterSignUpObserver that the error is handled. Any
     * other Throwable returns false.
     */
    protected open fun onFailedSignUp(e: Throwable, phone: String?, sid: String): Boolean {
        var isSuccess = false
        if (e is VKApiExecutionException) {
            isSuccess = true
            // The server text is passed on only when it is marked localized. Otherwise each
            // handler falls back to its own string resource.
            val localizedMessage: String? = if (e.hasLocalizedMessage) e.message else null
            val code = e.code
            when(code) {
                100 -> onNotFoundRequiredArg(e, localizedMessage)
                1000 -> onIncorrectSignUpPhone(localizedMessage)
                // Requires a non-null phone, because !! throws on null here and for code 1110. The
                // cancel action reopens the phone entry screen.
                1004 -> onPhoneAlreadyUsed(phone!!) { signUpRouter.openEnterPhone() }
                1111 -> onNotAllowablePassword(localizedMessage)
                1112 -> onSignUpFlood(localizedMessage)
                1113 -> onInvalidSignUpSid(localizedMessage)
                1110 -> onIncorrectSignUpCode(phone!!, sid, localizedMessage)
                // Codes 14 and 9 get the same flood handling as 1112.
                14,
                9 -> onSignUpFlood(localizedMessage)
                else -> onUnknownSignUpError(localizedMessage)
            }
        }
        return isSuccess
    }

    protected open fun onIncorrectSignUpCode(phone: String, sid: String, localizedMessage: String?){
        view?.showDialog(getString(R.string.vk_auth_error),
                localizedMessage ?: getString(R.string.vk_auth_wrong_code),
                getString(R.string.ok),
                {
                    // Runs only when OK is tapped. It sends the phone validation again with the
                    // same sid and phone, and the client credentials come from signUpModel.
                    val command = ValidatePhoneCommand(
                            sid,
                            phone,
                            false,
                            signUpModel.clientId,
                            signUpModel.clientSecret,
                            signUpModel.useLibVerify())
                    // Counts up and down like run does, but has no doOnDispose hook.
                    val disposable = signUpModel
                            .validatePhone(command)
                            .doOnNext {
                                statSender.onValidatePhoneSuccess()
                            }.doOnError {
                                statSender.onValidatePhoneError(it)
                            }.doOnSubscribe {
                                progressCount++
                                uiLockedCount++
                            }.doOnTerminate {
                                progressCount--
                                uiLockedCount--
                            }.subscribe({
                                // The result picks the confirmation screen and supplies the sid to
                                // continue with, which may differ from the original one.
                                if (it.libverifySupport) {
                                    signUpRouter.openLibverifyConfirmNumber(phone, it.sid)
                                } else {
                                    signUpRouter.openSmsConfirmNumber(phone, it.sid)
                                }
                            }) {
                                // Any failure of this retry shows the flood message, whatever its
                                // cause.
                                view?.showErrorMessage(getString(R.string.vk_auth_sign_up_flood))
                            }
                    // Tied to onDestroy, so the retry survives a view detach.
                    disposable.disposeOnDestroy()
                },
                null,
                null,
                false
        )
    }

    /**
     * Property references such as ::view and ::authRouter let the base observer read the
     * presenter's current values at call time, so it sees a detached view as null and sees
     * dependencies replaced by refreshLibDependencies.
     */
    open inner class PresenterAuthObserver : BaseAuthObserver(
            appContext,
            authModel,
            usersStore,
            ::view,
            ::signUpStrategy,
            authActionsDelegate,
            ::authRouter,
            ::credentialsManager,
            ::statSender,
            onDestroyDisposables
    ) {

        override fun onNext(authResult: AuthResult) {
            // The base observer handles the result first, then the presenter hook reports success
            // to statSender.
            super.onNext(authResult)
            this@BaseAuthPresenter.onSuccessAuth(authResult)
        }

        override fun onError(e: Throwable) {
            // Base error handling runs before the presenter reports the failure with onFailedAuth.
            super.onError(e)
            this@BaseAuthPresenter.onFailedAuth(e)
        }

        override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
            super.onInvalidExchangeToken(authAnswer)
            this@BaseAuthPresenter.onInvalidExchangeToken(authAnswer)
        }

        override fun onNetworkError() {
            super.onNetworkError()
            this@BaseAuthPresenter.onNetworkError()
        }

        override fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {
            super.onNeedSignUp(username, signUpFields, sid)
            this@BaseAuthPresenter.onNeedSignUp(username, signUpFields, sid)
        }

        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
            super.onIncorrectLoginData(authState, answer)
            this@BaseAuthPresenter.onIncorrectLoginData(authState, answer)
        }

        /**
         * Wraps the base phone validation so it moves the same progress and lock counters as run.
         */
        override fun validatePhone(sid: String): Observable<ValidatePhoneResult> =
                super.validatePhone(sid)
                        .doOnSubscribe {
                            progressCount++
                            uiLockedCount++
                        }
                        .doOnTerminate {
                            progressCount--
                            uiLockedCount--
                        }
    }

    /**
     * Observer for sign-up Observables started through authActionsDelegate.runSignUp. It keeps the
     * sid and form data that the error dialogs and the success callback need.
     */
    private inner class PresenterSignUpObserver(
            private val sid: String,
            private val signUpData: SignUpData
    ): PresenterAuthObserver() {

        override fun onNext(authResult: AuthResult) {
            super.onNext(authResult)
            this@BaseAuthPresenter.onSuccessSignUp(authResult.uid, signUpData)
        }

        override fun onError(e: Throwable) {
            // When onFailedSignUp handles the error, super.onError is skipped, so neither the base
            // handling nor onFailedAuth runs for API errors.
            if (!onFailedSignUp(e, signUpData.phone, sid)) {
                super.onError(e)
            }
        }

        override fun onNetworkError() {
            // Records the loading error in the registration funnel before the usual network error
            // handling.
            RegistrationFunnel.onScreenLoadingError()
            super.onNetworkError()
        }

    }

    protected open fun onSuccessSignUp(userId: Int, signUpData: SignUpData) {
        // Notifies the registered callbacks first, then sends the new user id to analytics as a
        // string.
        AuthCallbackAdapter.onSignUp(userId, signUpData)
        superappAnalytics.trackRegistration(userId.toString())
    }

    fun doAuth(authState: VkAuthState) {
        // Builds the auth Observable from the given state with the trusted hash provider. run then
        // attaches counters and a default PresenterAuthObserver.
        val authObservable = AuthHelper.auth(appContext, authModel, authState, usersStore, trustedHashProvider)
        authObservable.run()
    }

    /**
     * Resolves text through the application context, so it still works while no view is attached.
     */
    fun getString(stringRes: Int): String = appContext.getString(stringRes)
}
