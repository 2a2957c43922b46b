/*
 * Singleton entry point of the client auth library. init stores the config, and every later call
 * reads it through the getters near the end, so init must run before anything that touches config.
 * init hands the API config to VK, restores API credentials from a stored token, installs an
 * RxJava error handler, starts stats and analytics, registers an analytics callback and sets up
 * AuthLibBridge. Token state is held in three places: VK's token storage, authModel.apiManager
 * credentials and the clientStorage profile, and saveAccessToken and logout update all three.
 * Callbacks registered with AuthLib receive external-service and silent-auth events.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.cached
import com.vk.auth.VkEncryptedKeyValueStorage
import com.vk.auth.api.VkClientOkHttpProvider
import com.vk.auth.api.handlers.VKAuthValidationHandler
import com.vk.auth.api.models.ProfileShortInfo
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.auth.utils.AuthUtils
import com.vk.auth.verification.libverify.VkLibverifyHelper
import com.vk.silentauth.SilentAuthInfo
import com.vk.stat.Stat
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

object VkClientAuthLib {
    /**
     * Volatile so a config assigned by init on one thread is visible to others; reading it before
     * init throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var config: VkClientAuthLibConfig
    /**
     * Used only when the config's rxErrorHandler is null.
     */
    private val DEFAULT_RX_ERROR_HANDLER: Consumer<Throwable> by lazy { DefaultRxErrorHandler }

    /**
     * Adds to the callback list that onLoginServiceClicked and onSilentAuth iterate.
     */
    fun addAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.addAuthCallback(callback)
    }

    fun clearLibverifyData() {
        // If the libverify classes cannot be loaded at runtime, the NoClassDefFoundError is
        // swallowed and nothing is cleared.
        try {
            VkLibverifyHelper.clearLibverifyData(appContext, libverifyControllerProvider)
        } catch (ignored: NoClassDefFoundError) {
            /* do nothing */
        }
    }

    /**
     * Create default [VKApiConfig] instance
     *
     * @param context app context
     * @param customApiHost custom api host in format "api.vk.com"
     */
    fun createDefaultVkApiConfig(context: Context, customApiHost: String? = null): VKApiConfig {
        // Only null falls back to "api.vk.com"; an empty string is used as given.
        val host = customApiHost ?: "api.vk.com"
        // Every dependency gets the application context, so the config never holds a shorter-lived
        // context such as an Activity.
        val appContext = context.applicationContext
        // The device id is computed only on first use, because deviceId is lazy; the encrypted
        // storage is wrapped with cached().
        return VKApiConfig(
            context = appContext,
            appId = VK.getAppId(appContext),
            validationHandler = VKAuthValidationHandler(appContext),
            apiVersion = "5.128",
            okHttpProvider = VkClientOkHttpProvider(appContext),
            hostProvider = lazy { host },
            lang = AuthUtils.getDeviceLang(),
            keyValueStorage = VkEncryptedKeyValueStorage(appContext).cached(),
            deviceId = lazy { AuthUtils.getDeviceId(appContext) }
        )
    }

    /**
     * Initialize VkClientSDK.
     */
    fun init(config: VkClientAuthLibConfig) {
        // Must be assigned first, because apiConfig and accessToken read it.
        this.config = config
        VK.setConfig(apiConfig)
        // Inside with, accessToken and secret are the restored token's own properties, so a stored
        // token re-arms apiManager after a restart.
        with(accessToken) {
            if (this != null) {
                authModel.apiManager.setCredentials(accessToken, secret)
            }
        }
        // A handler that is already set is kept; runCatching absorbs the exception RxJavaPlugins
        // throws once its plugins are locked down.
        if (RxJavaPlugins.getErrorHandler() == null) {
            val errorHandler = this.config.rxErrorHandler ?: DEFAULT_RX_ERROR_HANDLER
            runCatching { RxJavaPlugins.setErrorHandler(errorHandler) }
        }
        Stat.initialize(appContext, Stat.Settings(eventSender = StatEventSender()))

        // Analytics get the user id only when a token exists; a null userId becomes an empty
        // string.
        if (accessToken != null) {
            superappAnalytics.updateParams(
                SuperappAnalyticsBridge.Params.withId(accessToken?.userId?.toString().orEmpty())
            )
        }
        // Records external-service clicks and silent auth in analytics through the same callback
        // list that client callbacks use.
        addAuthCallback(object : VkClientAuthCallback {
            override fun onExternalServiceAuth(service: VkExternalService) {
                superappAnalytics.trackEvent("onExternalService_Click", mutableMapOf("service_name" to service.alias))
            }

            override fun onSilentAuth(user: SilentAuthInfo) {
                superappAnalytics.trackEvent("onSilentAuth_Click")
            }
        })
        // Built from the init argument, with the UI manager supplying both the client info and the
        // UI manager.
        val connectConfig = VkConnectCommonConfig.Builder(config.appContext)
            .setClientInfo(config.authUiManager.uiInfo)
            .setSignUpModel(config.authModel)
            .setUiManager(config.authUiManager)
            .setLibverifyControllerProvider(config.libverifyControllerProvider)
            .build()
        AuthLibBridge.init(connectConfig)
    }

    /**
     * @see VK.isLoggedIn
     */
    fun isLoggedIn(): Boolean = VK.isLoggedIn()

    internal fun onLoginServiceClicked(service: VkExternalService) {
        // The OAuth manager gets the first chance; only when it returns false are registered
        // VkClientAuthCallback instances told, and other callback types are skipped.
        if (!oauthManager.handleOAuthLogin(service.oAuthService, appContext)) {
            AuthLib.forEachCallback {
                if (it is VkClientAuthCallback) it.onExternalServiceAuth(service)
            }
        }
    }

    internal fun onSilentAuth(silentAuthInfo: SilentAuthInfo) {
        WebLogger.d("onSilentAuth")
        // Each registered VkClientAuthCallback gets exactly one of the two calls.
        AuthLib.forEachCallback {
            if (it is VkClientAuthCallback) {
                // secondary auth 1 is routed to the Sber ID callback
                if (silentAuthInfo.secondaryAuth == 1) {
                    it.onSberIdSilentAuth(silentAuthInfo)
                } else {
                    it.onSilentAuth(silentAuthInfo)
                }
            }
        }
    }

    /**
     * Use this method in order to logout from VK.
     */
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun logout(listener: LogoutListener? = null) {
        // doOnTerminate runs on both success and error, so the token, credentials and cached
        // profile are cleared and the listener is notified even if the remote logout fails.
        authModel.logout()
            .doOnTerminate {
                VK.clearAccessToken(appContext)
                // An empty token with a null secret serves as the cleared credentials.
                authModel.apiManager.setCredentials("", null)
                clientStorage.saveProfileInfo(null)
                listener?.onLogoutCompleted()
            }
            .subscribe(LogoutSuccessHandler, LogoutErrorHandler)
    }

    /**
     * Opens passport webview
     */
    fun openPassport(context: Context) {
        // The URL comes from vkUiHost, which defaults to "static.vk.com".
        VkBrowserActivity.startWithDirectUrl(context, passportUrl)
    }

    /**
     * Removes the callback from the list that forwarded events reach.
     */
    fun removeAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.removeAuthCallback(callback)
    }

    /**
     * @see VK.saveAccessToken
     */
    @SuppressLint("CheckResult")
    fun saveAccessToken(userId: Int, accessToken: String, secret: String?) {
        // Credentials are set before loadUserInfo so the load uses the new token.
        authModel.apiManager.setCredentials(accessToken, secret)
        VK.saveAccessToken(appContext, userId, accessToken, secret)
        // Clears the cached profile, so profileInfo does not return a profile cached under the
        // previous token.
        clientStorage.saveProfileInfo(null)
        authModel.loadUserInfo().subscribe(SaveAccessTokenHandler, SaveAccessTokenErrorHandler)
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(callback: VKApiCallback<in ProfileShortInfo>) {
        // Throwables that are not Exceptions, such as Errors, are wrapped, since fail receives an
        // Exception.
        authModel.loadUserInfo().subscribe({ callback.success(it) }, { throwable ->
            val exception = throwable as? Exception ?: Exception(throwable)
            callback.fail(exception)
        })
    }

    /**
     * Each getter reads config on every access, so all of them throw until init has run.
     */
    internal val apiConfig get() = config.apiConfig
    internal val appContext get() = config.appContext
    internal val authModel get() = config.authModel
    internal val authUiManager get() = config.authUiManager
    internal val clientStorage get() = config.clientStorage
    internal val legalInfo get() = config.clientLegalInfo
    internal val libverifyControllerProvider get() = config.libverifyControllerProvider
    internal val oauthManager get() = config.oauthManager
    internal val signUpScreensOrder get() = config.signUpScreensOrder
    internal val vkSilentAuthInfoProvider get() = config.silentAuthInfoProvider
    internal val vkUiHost get() = config.vkUiHost ?: "static.vk.com"

    /**
     * @return [VKAccessToken] if user is authorized
     */
    val accessToken: VKAccessToken?
        get() = VKAccessToken.restore(apiConfig.keyValueStorage)
    /**
     * Recomputed on each read from the current vkUiHost.
     */
    val passportUrl: String get() = AuthUtils.getPassportUrl(vkUiHost)
    val profileInfo: ProfileShortInfo? get() = clientStorage.profileInfo
    val userId: Int get() = VK.getUserId()

    /**
     * Invoked from logout's doOnTerminate after local state is cleared, whether or not the remote
     * logout succeeded.
     */
    interface LogoutListener {
        fun onLogoutCompleted()
    }
}
