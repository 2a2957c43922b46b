/*
 * Extends the default sign-up model with this client's API manager, credential handling and
 * profile caching. At construction the API config's validation handler is wrapped in a decorator,
 * and every request through apiManager uses that wrapped config. After a successful login,
 * afterSuccessAuth stores the token in both the API manager and the VK SDK, then loads and saves
 * the short profile. Legal links are read from VkClientAuthLib at call time, not taken from
 * constructor arguments.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.VKDefaultValidationHandler
import com.vk.auth.DefaultSignUpModel
import com.vk.auth.api.commands.AccountGetProfileShortInfo
import com.vk.auth.api.commands.ClientLogoutCommand
import com.vk.auth.api.commands.ExtendTokenCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.UploadAvatarCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ProfileShortInfo
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("MemberVisibilityCanBePrivate")
open class VkClientAuthModel(
    context: Context,
    clientSecret: String,
    private val libverifyInfo: VkClientLibverifyInfo,
    apiConfig: VKApiConfig,
    private val oauthHost: String
) : DefaultSignUpModel(
    context = context,
    applicationId = VK.getAppId(context),
    applicationSecretKey = clientSecret
) {
    /**
     * Holds the same value as oauthHost, so oAuthBaseUrl and exchangeOAuthBaseUrl return the same
     * host.
     */
    private val exchangeOAuthHost: String = oauthHost

    /**
     * Created once during construction; the apiManager getter returns this same instance on every
     * access.
     */
    private val superappApiManager = SuperappApiManager(withValidationDecorator(apiConfig))

    /**
     * If the config is already decorated it is returned unchanged, so passing it in again does not
     * stack decorators. Otherwise a copy is made, falling back to the default handler when the
     * config has none.
     */
    private fun withValidationDecorator(apiConfig: VKApiConfig): VKApiConfig {
        return if (apiConfig.validationHandler is VkAuthValidationHandlerDecorator) {
            apiConfig
        } else {
            val handler: VKApiValidationHandler = apiConfig.validationHandler
                ?: VKDefaultValidationHandler(appContext)
            apiConfig.copy(validationHandler = VkAuthValidationHandlerDecorator(handler))
        }
    }

    override val apiManager: SuperappApiManager get() {
        return superappApiManager
    }

    override fun afterSuccessAuth(
        authResult: AuthResult,
        getExchangeLoginDataCommand: GetExchangeLoginDataCommand
    ): Observable<ExchangeLoginData> {
        // The credentials are set on both apiManager and the VK SDK before loadUserInfo() sends
        // its request below.
        apiManager.setCredentials(authResult.accessToken, authResult.secret)
        VK.setCredentials(
            context = appContext,
            userId = authResult.uid,
            accessToken = authResult.accessToken,
            secret = authResult.secret,
            isAuth = true
        )

        // The loaded profile is discarded and each emission becomes ExchangeLoginData.INVALID; an
        // error from loading the profile passes through as the stream's error.
        return loadUserInfo().map { ExchangeLoginData.INVALID }
    }

    override val libVerifyAuthService: String get() = libverifyInfo.authService

    override val libVerifySignUpService: String get() = libverifyInfo.signUpService

    override val oAuthBaseUrl: String get() {
        return oauthHost
    }

    override val exchangeOAuthBaseUrl: String get() {
        return exchangeOAuthHost
    }

    /**
     * countryIsoCode is ignored, so every country gets the same link.
     */
    override fun getTermsLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientUserAgreementLink
    }

    override fun getPrivacyLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientPrivacyPolicyLink
    }

    override fun useLibVerify(): Boolean {
        return libverifyInfo.useLibverify
    }

    /**
     * The profile is saved on Schedulers.io(), then delivered on the main thread.
     */
    fun loadUserInfo(): Observable<ProfileShortInfo> = toUiObservable(
        command = AccountGetProfileShortInfo()
    ).observeOn(Schedulers.io()).doOnNext { profileInfo ->
        VkClientAuthLib.clientStorage.saveProfileInfo(profileInfo)
    }.observeOn(AndroidSchedulers.mainThread())

    /**
     * This only sends the server command; this method does not clear locally stored credentials or
     * profile data.
     */
    fun logout(): Observable<Boolean> = toUiObservable(
        command = ClientLogoutCommand(clientId = clientId)
    )

    fun extendAccessToken(
        password: String,
        hash: String
    ): Observable<AuthResult> {
        // With no stored token, no request is sent and the caller gets an error Observable instead
        // of an exception.
        return VkClientAuthLib.accessToken?.let {
            toUiObservable(
                command = ExtendTokenCommand(
                    oAuthBaseUrl,
                    apiManager.config.appId,
                    it.accessToken,
                    password,
                    hash
                )
            )
        } ?: Observable.error(IllegalStateException("Empty token"))
    }

    @SuppressLint("CheckResult")
    override fun uploadAvatar(
        authResult: AuthResult,
        avatarFileUri: Uri
    ) {
        // Fire-and-forget: after the upload, the profile is reloaded so the cached profile
        // reflects the new avatar. The subscription is not kept, and failures are only logged.
        toUiObservable(
            command = UploadAvatarCommand(authResult.uid, avatarFileUri.toString())
        ).flatMap {
            loadUserInfo()
        }.subscribe({
            // nothing
        }, {
            Log.e("AuthLib", "", it)
        })
    }
}
