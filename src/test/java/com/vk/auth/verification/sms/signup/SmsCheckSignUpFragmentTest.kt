package com.vk.auth.verification.sms.signup

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.DefaultSignUpModel
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.common.R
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
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SMS code screen of a sign-up: the typed code confirms the phone on the server and the
 * sign-up goes on to the name screen the server asks for.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCheckSignUpFragmentTest {

    private val server = MockWebServer().apply { start() }

    private class Model(context: Context, override val apiManager: SuperappApiManager) : DefaultSignUpModel(context, 7, "sec") {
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

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun typedCodeConfirmsPhoneAndOpensNameScreen() {
        val context = RuntimeEnvironment.getApplication()
        val storage = object : VKKeyValueStorage {
            override fun put(key: String, value: String) = Unit
            override fun get(key: String): String? = null
            override fun remove(key: String) = Unit
        }
        val client = OkHttpClient()
        val manager = SuperappApiManager(VKApiConfig(context, 7, null, "5.128", object : VKOkHttpProvider() {
            override val client = client
        }, lazyOf("unused"), "ru", storage, lazyOf("dev"), lazyOf(server.url("/method").toString())))
        val model = Model(context, manager)
        AuthLibBridge.init(VkConnectCommonConfig.Builder(context).setSignUpModel(model).setUiManager(DefaultAuthUiManager()).build())
        val calls = mutableListOf<String>()
        val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignUpRouter::class.java)) { _, method, args ->
            calls.add(method.name + (args?.toList() ?: emptyList<Any>()))
        } as SignUpRouter
        AuthLib.init(context, object : SignUpConfig(null) {
            override val router = router
            override val statSender: AuthStatSender? = null
            override val credentialsManager = CredentialsManager.DUMMY
            override val strategy = SignUpStrategy(context, dataHolder, router, model, null, null, null,
                listOf(SignUpRouter.DataScreen.PHONE, SignUpRouter.DataScreen.NAME), false)
        }, null)
        server.enqueue(MockResponse().setBody("{\"response\":{\"sid\":\"s2\",\"signup_fields\":[\"first_last_name\",\"password\"]}}"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SmsCheckSignUpFragment().apply { arguments = SmsCheckSignUpFragment.createArgs(context, "79001234567", "s1") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<EditText>(R.id.vk_check_code).setText("12345")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        fragment.requireView().findViewById<android.view.View>(R.id.continue_btn).performClick()

        val form = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(form, form.contains("sid=s1") && form.contains("code=12345") && form.contains("phone=79001234567"))
        for (i in 0 until 50) {
            if (calls.isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("openEnterName[true, false, false]"), calls)
    }
}
