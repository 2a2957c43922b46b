/*
 * Base Rx observer for auth results. It ignores successful values and completion, and routes each
 * error to one overridable no-op hook chosen by exception type. Subclasses override only the cases
 * they handle.
 */
package com.vk.auth.base

import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import io.reactivex.observers.DisposableObserver

open class SimpleAuthObserver : DisposableObserver<AuthResult>() {
    override fun onNext(authResult: AuthResult) = Unit

    override fun onError(e: Throwable) {
        // Branches are checked in order. Any throwable that is not one of the listed auth
        // exceptions, even one unrelated to the network, goes to onNetworkError.
        when (e) {
            is AuthExceptions.BannedUserException -> onBan(e.banInfo)
            is AuthExceptions.NeedValidationException -> onNeedValidation(e.authAnswer, e.authState)
            is AuthExceptions.IncorrectLoginDataException -> onIncorrectLoginData(e.authState, e.authAnswer)
            is AuthExceptions.InvalidRequestException -> onInvalidRequest(e.authState, e.authAnswer)
            is AuthExceptions.ExchangeTokenException -> onInvalidExchangeToken(e.authAnswer)
            is AuthExceptions.NeedSignUpException -> onNeedSignUp(e.username, e.signUpFields, e.sid)
            else -> onNetworkError()
        }
    }

    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) = Unit

    protected open fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer) = Unit

    override fun onComplete() = Unit

    protected open fun onNetworkError() = Unit

    protected open fun onBan(banInfo: BanInfo) = Unit

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) = Unit

    /**
     * Takes the answer before the state, the reverse of onIncorrectLoginData and onInvalidRequest.
     */
    protected open fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) = Unit

    protected open fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) = Unit

}
