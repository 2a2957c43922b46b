/*
 * Three entry points build an observable of AuthResult: from an auth state plus a stored trusted
 * hash, from an exchange token, or from an access token already in hand. All three then pass
 * through one shared post-auth pipeline. That pipeline saves any new trusted hash, asks the model
 * for exchange login data, and stores the user when that data is valid. It then re-emits the
 * original AuthResult.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.main.AuthModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

internal object AuthHelper {

    /**
     * Each AuthResult goes downstream only when afterSuccessAuth emits for it, once per emission;
     * an exception from a save or from the model reaches the subscriber as an error.
     */
    private fun makeAfterAuthRoutine(
        authObservable: Observable<AuthResult>,
        context: Context,
        model: AuthModel,
        store: UsersStore?,
        state: VkAuthState?,
        provider: TrustedHashProvider?
    ): Observable<AuthResult> {
        return authObservable
            .doOnNext { authResult ->
                val hash = authResult.trustedHash
                // Saves only a non-blank hash when a state exists to key it; the other two paths
                // pass a null state, so they never save one.
                if (hash != null && hash.isNotBlank() && state != null) {
                    provider?.saveTrustedHash(context, state, hash)
                }
            }
            .flatMap { authResult ->
                model.afterSuccessAuth(
                    authResult, GetExchangeLoginDataCommand(
                        authResult.accessToken,
                        authResult.secret
                    )
                )
                    .doOnNext { data ->
                        if (data != ExchangeLoginData.INVALID) {
                            // INVALID data still lets the result pass on, and only this write is
                            // skipped.
                            store?.save(
                                context,
                                authResult.uid,
                                data.name,
                                data.avatar,
                                data.exchangeToken
                            )
                        }
                    }
                    .map { authResult }
            }
    }

    fun auth(
        context: Context,
        authModel: AuthModel,
        authState: VkAuthState,
        store: UsersStore? = null,
        provider: TrustedHashProvider? = null
    ): Observable<AuthResult> {
        val appContext = context.applicationContext
        val trustedHash = provider?.getTrustedHash(appContext, authState)
        val authObservable = authModel.auth(
            AuthCommand(
                authState,
                "https://${authModel.oAuthBaseUrl}/token",
                trustedHash,
                authModel.clientId,
                authModel.clientSecret,
                authModel.useLibVerify()
            )
        )
        return makeAfterAuthRoutine(authObservable, appContext, authModel, store, authState, provider)
    }

    fun auth(
        context: Context,
        authModel: AuthModel,
        exchangeToken: String,
        uid: Int,
        store: UsersStore? = null
    ): Observable<AuthResult> {
        // Uses a previously stored exchange token and the config's device id; no trusted hash is
        // read or saved here.
        val authObservable = authModel.auth(
            AuthByExchangeTokenCommand(
                authModel.exchangeOAuthBaseUrl,
                uid,
                exchangeToken,
                authModel.clientId,
                authModel.apiManager.config.deviceId.value
            )
        )
        val appContext = context.applicationContext
        return makeAfterAuthRoutine(authObservable, appContext, authModel, store, null, null)
    }

    fun auth(
        context: Context,
        accessToken: String,
        secret: String?,
        uid: Int,
        authModel: AuthModel,
        store: UsersStore? = null
    ): Observable<AuthResult> {
        // No request is made here: the ready result is delivered on the main thread, and the
        // context is passed as given rather than as the application context.
        val authObservable = Observable.just(
            AuthResult(accessToken, secret, uid)
        ).observeOn(AndroidSchedulers.mainThread())
        return makeAfterAuthRoutine(authObservable, context, authModel, store, null, null)
    }
}
