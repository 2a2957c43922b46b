/*
 * Collects the auth library's collaborators into one immutable config object by way of a builder.
 * The setters on Builder only record values. build() fills each gap with a default, creates the
 * auth model from raw client data when no ready model was given, and throws when a required piece
 * is missing. The API config and OAuth host are resolved before the auth model because the model
 * receives both. Three inputs have no default and must be set before build(): an auth model or its
 * data, a UI manager, and the legal links.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.main.SignUpRouter.DataScreen
import com.vk.auth.oauth.OAuthManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import io.reactivex.functions.Consumer

/**
 * The constructor is private, so instances come only from Builder.build(), where every non-null
 * field has already been resolved or defaulted.
 */
@Suppress("MemberVisibilityCanBePrivate")
class VkClientAuthLibConfig private constructor(
    val appContext: Context,
    val authModel: VkClientAuthModel,
    val authUiManager: VkClientAuthUiManager,
    val apiConfig: VKApiConfig,
    val rxErrorHandler: Consumer<Throwable>?,
    val clientStorage: VkClientStorage,
    val libverifyControllerProvider: LibverifyControllerProvider?,
    val vkUiHost: String?,
    val clientLegalInfo: VkClientLegalInfo,
    val silentAuthInfoProvider: SilentAuthInfoProvider,
    val signUpScreensOrder: List<DataScreen>,
    val oauthManager: OAuthManager
) {

    class Builder constructor(
        context: Context
    ) {

        /**
         * Stores the process-wide application context rather than whatever component context was
         * passed in, and every default built below uses it.
         */
        private val appContext = context.applicationContext

        private var apiConfig: VKApiConfig? = null
        /**
         * Read only when apiConfig is null; once setApiConfig is called, this host is ignored.
         */
        private var apiHost: String? = null
        private var authModel: VkClientAuthModel? = null
        /**
         * Used only when authModel is null, so a model passed to setAuthModel wins over any data
         * set here.
         */
        private var authModelData: AuthModelData? = null
        private var authUiManager: VkClientAuthUiManager? = null
        private var rxErrorHandler: Consumer<Throwable>? = null
        private var clientStorage: VkClientStorage? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null
        private var vkUiHost: String? = null
        private var oauthHost: String? = null
        private var legalInfo: VkClientLegalInfo? = null
        private var silentAuthInfoProvider: SilentAuthInfoProvider? = null
        private var signUpScreensOrder: List<DataScreen>? = null
        /**
         * This is the default OAuth service set, and handleOAuthManually replaces it as a whole
         * rather than adding to it.
         */
        private var oAuthServices: Collection<VkOAuthService> = mutableSetOf(
            VkOAuthService.GOOGLE,
            VkOAuthService.FB,
            VkOAuthService.SBER
        )

        fun build(): VkClientAuthLibConfig {
            // If only setApiHost was called, the default VK API config is built with that host; if
            // neither setter was called, customApiHost is null.
            val apiConfig = apiConfig ?: VkClientAuthLib.createDefaultVkApiConfig(
                context = appContext,
                customApiHost = apiHost
            )

            // Without setOauthHost the host falls back to "oauth.vk.com"; the same resolved value
            // feeds the auth model built just below.
            val oauthHost = oauthHost ?: "oauth.vk.com"

            // A prebuilt model is used as is, so it is not given the apiConfig or oauthHost
            // resolved above; only a model built from authModelData receives them.
            val authModel = authModel ?: run {
                val authModel = authModelData ?: throw IllegalStateException("AuthModel wasn't set. Call setAuthModel or setAuthModelData")
                VkClientAuthModel(
                    context = appContext,
                    clientSecret = authModel.clientSecret,
                    libverifyInfo = authModel.libverifyInfo,
                    apiConfig = apiConfig,
                    oauthHost = oauthHost
                )
            }

            // The checks run in order (auth model, UI manager, legal links), so only the first
            // missing piece is reported.
            val authUiManager = authUiManager ?: throw IllegalStateException("AuthUiManager wasn't set. Call setAuthUiManager or setAuthUiManagerData")

            val clientStorage = clientStorage ?: VkClientStorageImpl(appContext)

            // There is no default for legal links, so build() fails here unless setLegalInfoLinks
            // was called.
            val clientUserAgreementAndPrivacyPolicy = legalInfo ?: throw IllegalStateException("Legal info links wasn't set. Call setLegalInfoLinks()")

            val silentAuthInfoProvider = silentAuthInfoProvider ?: VkSilentAuthInfoProvider(appContext)

            val signUpScreensOrder = signUpScreensOrder ?: SignUpStrategy.DEFAULT_SCREENS_ORDER

            // Each build() call creates a new OAuthManager from the service collection current at
            // that moment.
            val oAuthManager: OAuthManager = OAuthManager(appContext, oAuthServices)

            return VkClientAuthLibConfig(
                appContext = appContext,
                authModel = authModel,
                authUiManager = authUiManager,
                apiConfig = apiConfig,
                rxErrorHandler = rxErrorHandler,
                clientStorage = clientStorage,
                libverifyControllerProvider = libverifyControllerProvider,
                vkUiHost = vkUiHost,
                clientLegalInfo = clientUserAgreementAndPrivacyPolicy,
                silentAuthInfoProvider = silentAuthInfoProvider,
                signUpScreensOrder = signUpScreensOrder,
                oauthManager = oAuthManager
            )
        }

        fun setApiHost(apiHost: String): Builder {
            this.apiHost = apiHost
            return this
        }

        fun setApiConfig(apiConfig: VKApiConfig): Builder {
            this.apiConfig = apiConfig
            return this
        }

        fun setAuthModel(authModel: VkClientAuthModel): Builder {
            this.authModel = authModel
            return this
        }

        /**
         * This setter also returns the Builder (through apply), so it chains like the others.
         */
        fun setAuthModelData(
            clientSecret: String,
            libverifyInfo: VkClientLibverifyInfo
        ) = apply {
            authModelData = AuthModelData(
                clientSecret = clientSecret,
                libverifyInfo = libverifyInfo
            )
        }

        fun setAuthUiManager(authUiManager: VkClientAuthUiManager): Builder {
            this.authUiManager = authUiManager
            return this
        }

        fun setAuthUiManagerData(
            clientUiInfo: VkClientUiInfo
        ): Builder {
            this.authUiManager = VkClientAuthUiManager(clientUiInfo)
            return this
        }

        /**
         * This overload wraps the three values in VkClientUiInfo and delegates to the other
         * overload. Whichever UI manager setter runs last overwrites the others.
         */
        fun setAuthUiManagerData(
            icon48: Drawable,
            icon56: Drawable,
            appName: String
        ): Builder {
            setAuthUiManagerData(
                VkClientUiInfo(
                    icon48 = icon48,
                    icon56 = icon56,
                    appName = appName
                )
            )
            return this
        }

        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>): Builder {
            this.rxErrorHandler = rxErrorHandler
            return this
        }

        fun setVkClientStorage(vkClientStorage: VkClientStorage): Builder {
            this.clientStorage = vkClientStorage
            return this
        }

        /**
         * Accepts null, so a caller can clear a provider set earlier; the config then holds null.
         */
        fun setLibverifyControllerProvider(
            libverifyControllerProvider: LibverifyControllerProvider?
        ): Builder {
            this.libverifyControllerProvider = libverifyControllerProvider
            return this
        }

        fun setVkUiHost(vkUiHost: String): Builder {
            this.vkUiHost = vkUiHost
            return this
        }

        fun setOauthHost(oauthHost: String): Builder {
            this.oauthHost = oauthHost
            return this
        }

        fun setLegalInfoLinks(
            serviceUserAgreement: String,
            servicePrivacyPolicy: String
        ): Builder {
            this.legalInfo = VkClientLegalInfo(
                clientUserAgreementLink = serviceUserAgreement,
                clientPrivacyPolicyLink = servicePrivacyPolicy
            )
            return this
        }

        fun setSilentAuthInfoProvider(
            provider: SilentAuthInfoProvider
        ): Builder {
            this.silentAuthInfoProvider = provider
            return this
        }

        fun setSignUpScreenOrder(
            signUpScreenOrder: List<DataScreen>
        ): Builder {
            this.signUpScreensOrder = signUpScreenOrder
            return this
        }

        /**
         * This method returns Unit, not the Builder, so it cannot sit inside a setter chain and
         * must be called as its own statement before build().
         */
        fun handleOAuthManually(
            oAuthServices: Collection<VkOAuthService>
        ) {
            this.oAuthServices = oAuthServices
        }

        /**
         * Holds raw client data until build() turns it into a VkClientAuthModel.
         */
        private class AuthModelData(
            val clientSecret: String,
            val libverifyInfo: VkClientLibverifyInfo
        )
    }
}
