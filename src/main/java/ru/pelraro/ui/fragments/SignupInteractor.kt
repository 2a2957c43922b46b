/*
 * Runs the VK Connect sign-up chain and the VK OAuth authorization request, and turns their
 * outcomes into SignupState and AuthState values published on the main thread.
 * onVkConnectAuthResult starts registration on the executor from ExecutorProviderHolder.
 * authorizeAccount sends its request through the RequestArbiter that Locator finds. Results go
 * into the two state holders from createState, signupResults and authResults, which observers read
 * to update the screen.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.request.AuthResult2 as AuthorizeResult
import ru.pelraro.auth.request.VkOAuthSendAgentRequest
import ru.pelraro.auth.request.VkTokenRequest.AccountInfo
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.registration.request.RegisterWithVKConnectChain
import ru.pelraro.registration.request.SignupPrepareRequest
import ru.pelraro.utils.Locator

class SignupInteractor(private val context: Context): BasePresenter() {

    sealed class SignupState {
        object Failure : SignupState()
        class PrepareSucceeded(val response: SignupPrepareRequest.Response) : SignupState()
        class AccountFound(val eAccount: AccountInfo) : SignupState()
    }

    val signupResults = createState<SignupState>()

    sealed class AuthState {
        object Cancelled : AuthState()
        class Authorized(
            val eAccount: AccountInfo,
            val authorizeResult: AuthorizeResult
        ) : AuthState()
    }

    val authResults = createState<AuthState>()

    private fun registerWithVkConnect(vkConnectAuthResult: VKConnectAuthResult) {
        RegisterWithVKConnectChain(context, vkConnectAuthResult)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<Either<Any, Unit>>() {

                override fun onDone(result: Either<Any, Unit>?) {
                    // A null result publishes no state.
                    when (result) {
                        is Either.OutcomeSuccess<*, *> -> {
                            // A successful chain carries either a prepare response or an existing
                            // AccountInfo. Any other value is reported as Failure through onError.
                            when (val response = result.value) {
                                is SignupPrepareRequest.Response -> {
                                    signupResults.setValue(SignupState.PrepareSucceeded(response))
                                }
                                is AccountInfo -> {
                                    signupResults.setValue(SignupState.AccountFound(response))
                                }
                                else -> {
                                    onError(null)
                                }
                            }
                        }
                        is Either.OutcomeError<*, *> -> {
                            // Chain errors carry no exception but still end as Failure.
                            onError(null)
                        }
                        null -> {
                        }
                    }
                }

                override fun onError(e: Exception?) {
                    signupResults.setValue(SignupState.Failure)
                }
            })
    }

    fun authorizeAccount(eAccount: AccountInfo) {
        val strategy = AuthStrategy.Params(context, Bundle.EMPTY)

        val observer = object : ThrowingFutureObserver<Any>() {

            override fun onDone(`object`: Any?) {
                // Only an OK status counts as authorized. Its data is cast with as, so a payload
                // that is not an AuthorizeResult throws ClassCastException here. Every other
                // status is published as Cancelled.
                if (`object` is CommandStatus.OK<*>) {
                    authResults.setValue(AuthState.Authorized(eAccount, `object`.data as AuthorizeResult))
                } else {
                    authResults.setValue(AuthState.Cancelled)
                }
            }

            // Cancellation and errors both end as Cancelled, so observers cannot tell them apart
            // from a non-OK status.
            override fun onCancelled() {
                authResults.setValue(AuthState.Cancelled)
            }

            override fun onError(e: Exception?) {
                authResults.setValue(AuthState.Cancelled)
            }
        }

        // The request takes the account's authUrl and runs through the RequestArbiter that Locator
        // finds for this context, and the result is delivered on the main thread.
        VkOAuthSendAgentRequest(context, strategy, eAccount.authUrl)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), observer)
    }

    fun onVkConnectAuthResult(vkConnectAuthResult: VKConnectAuthResult) {
        // This is the entry point for results from the VK auth callback, and it only starts the
        // registration chain.
        registerWithVkConnect(vkConnectAuthResult)
    }
}
