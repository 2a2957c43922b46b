/*
 * Sets up the auth library with a stub sign-up model and a recording router, then drives the
 * password presenter with a too-short password and checks the one view call it makes. The recorder
 * helper builds a dynamic proxy for any interface that logs each call as its method name plus
 * argument list. The proxy answers false or null, so the view's behaviour can be compared as a
 * list of strings.
 */
package com.vk.auth.enterpassword

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.DefaultSignUpModel
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthStatSender
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.main.SignUpConfig
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnterPasswordPresenterTest {

    /**
     * The model's network-bound members are stubbed; apiManager throws, so the length check must
     * reject the password before any API call.
     */
    private class Model(context: Context) : DefaultSignUpModel(context, 1, "secret") {
        override val apiManager: SuperappApiManager get() = throw UnsupportedOperationException()
        override val libVerifyAuthService = ""
        override val libVerifySignUpService = ""
        override val oAuthBaseUrl = ""
        override val exchangeOAuthBaseUrl = ""
        override fun useLibVerify() = false
        override fun afterSuccessAuth(authResult: AuthResult, command: GetExchangeLoginDataCommand): Observable<ExchangeLoginData> = Observable.empty()
        override fun getPrivacyLink(countryIsoCode: String) = ""
        override fun getTermsLink(countryIsoCode: String) = ""
        override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) = Unit
    }

    /**
     * A null returned where the method's return type is primitive boolean would throw on unboxing,
     * so those methods get false; other methods get null.
     */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls.add(method.name + (args?.toList() ?: emptyList<Any>()))
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Collects the view's calls only; the router logs into its own throwaway list.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val model = Model(context)
        // Puts the stub model and a default UI manager into the library's shared config before any
        // presenter is created.
        AuthLibBridge.init(VkConnectCommonConfig.Builder(context).setSignUpModel(model).setUiManager(DefaultAuthUiManager()).build())
        val router = recorder<SignUpRouter>(mutableListOf())
        AuthLib.init(context, object : SignUpConfig(null) {
            override val router = router
            override val statSender: AuthStatSender? = null
            override val credentialsManager = CredentialsManager.DUMMY
            // The strategy starts with only the phone screen and shares the router and model
            // above.
            override val strategy = SignUpStrategy(context, dataHolder, router, model, null, null, null, listOf(SignUpRouter.DataScreen.PHONE), false)
        }, null)
    }

    @Test
    fun shortPasswordIsRejectedWithTheModelMinimum() {
        val presenter = EnterPasswordPresenter()
        presenter.attachView(recorder(calls))
        presenter.password = "abc"
        presenter.repeatedPassword = "abc"
        // Drops whatever attachView and the setters recorded, so only what onContinueClick
        // triggers is compared.
        calls.clear()

        presenter.onContinueClick()

        // Both fields hold the same 3-character password, so the only expected call is the
        // too-short error carrying the minimum, 6.
        assertEquals(listOf("showPasswordIsTooShortError[6]"), calls)
    }
}
