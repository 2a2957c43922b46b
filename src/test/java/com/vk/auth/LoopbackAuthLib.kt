/*
 * Builds an AuthLib set-up for tests in which the sign-up model's API calls go to a MockWebServer
 * on loopback and the router is a dynamic proxy. The init block makes a SuperappApiManager given
 * the server's /method url, builds the Model with the server's /exchange url, hands the model to
 * AuthLibBridge, then calls AuthLib.init with a config whose strategy uses the same model and
 * router.
 */
package com.vk.auth

import android.content.Context
import android.net.Uri
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpConfig
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment

/**
 * Sets AuthLib up on a sign-up model whose requests go to [server] on loopback; the router
 * records each screen it is asked to open into [calls].
 */
class LoopbackAuthLib(server: MockWebServer, val calls: MutableList<String> = mutableListOf()) {

    /**
     * A model that stays off the network where it can: libverify is off with empty service names,
     * and auth and the exchange step are replaced.
     */
    class Model(context: Context, override val apiManager: SuperappApiManager, override val exchangeOAuthBaseUrl: String) :
        DefaultSignUpModel(context, 7, "sec") {
        override val libVerifyAuthService = ""
        override val libVerifySignUpService = ""
        override val oAuthBaseUrl = ""
        override fun useLibVerify() = false
        val signIns = mutableListOf<AuthCommand>()
        /**
         * The command is added to signIns when auth is called, not on subscription; the empty
         * Observable completes without emitting any AuthResult.
         */
        override fun auth(command: AuthCommand): Observable<AuthResult> = Observable.empty<AuthResult>().also { signIns.add(command) }
        override fun afterSuccessAuth(authResult: AuthResult, command: GetExchangeLoginDataCommand): Observable<ExchangeLoginData> =
            Observable.just(ExchangeLoginData.INVALID)
        override fun getPrivacyLink(countryIsoCode: String) = ""
        override fun getTermsLink(countryIsoCode: String) = ""
        override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) = Unit
    }

    val context: Context = RuntimeEnvironment.getApplication()
    val model: Model
    /**
     * Each call on the SignUpRouter proxy is logged as its method name followed by its argument
     * list, so m(x) is recorded as m[x], and a call with no arguments, where args is null, as m[].
     */
    val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignUpRouter::class.java)) { _, method, args ->
        calls.add(method.name + (args?.toList() ?: emptyList<Any>()))
    } as SignUpRouter

    init {
        // Storage that keeps nothing: get always returns null, so no value survives between calls.
        val storage = object : VKKeyValueStorage {
            override fun put(key: String, value: String) = Unit
            override fun get(key: String): String? = null
            override fun remove(key: String) = Unit
        }
        val client = OkHttpClient()
        // App id 7, version 5.128, language ru and device id dev; the last argument carries the
        // server's /method url.
        val manager = SuperappApiManager(VKApiConfig(context, 7, null, "5.128", object : VKOkHttpProvider() {
            override val client = client
        }, lazyOf("unused"), "ru", storage, lazyOf("dev"), lazyOf(server.url("/method").toString())))
        model = Model(context, manager, server.url("/exchange").toString())
        AuthLibBridge.init(VkConnectCommonConfig.Builder(context).setSignUpModel(model).setUiManager(DefaultAuthUiManager()).build())
        // Copied into a local so that inside the anonymous SignUpConfig the router override refers
        // to the proxy and not to its own property.
        val router = router
        AuthLib.init(context, object : SignUpConfig(null) {
            override val router = router
            override val statSender: AuthStatSender? = null
            override val credentialsManager = CredentialsManager.DUMMY
            // The strategy is given the config's own dataHolder and lists PHONE, then NAME, as its
            // data screens.
            override val strategy = SignUpStrategy(context, dataHolder, router, model, null, null, null,
                listOf(SignUpRouter.DataScreen.PHONE, SignUpRouter.DataScreen.NAME), false)
        }, null)
    }
}
