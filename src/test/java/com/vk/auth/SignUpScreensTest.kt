/*
 * Drives three sign-up presenters against a LoopbackAuthLib, with each view faked by a dynamic
 * proxy that logs every call into viewCalls. Each test attaches a proxy view, clears the log where
 * the calls made while attaching would get in the way, triggers one user action, then checks
 * either the request the server received or the logged view calls. Results that arrive later are
 * waited for with idleUntil before the assertion.
 */
package com.vk.auth

import com.vk.auth.enterbirthday.EnterBirthdayPresenter
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterpassword.EnterPasswordPresenter
import com.vk.auth.entername.EnterNamePresenter
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpConfig
import com.vk.superapp.core.api.models.SignUpField
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/** The sign-up name (sex guess), birthday and password screens' presenters against loopback. */
@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest {

    /**
     * Started when the field is created, so that lib can take the server's urls before any test
     * runs.
     */
    private val server = MockWebServer().apply { start() }
    private val lib = LoopbackAuthLib(server)
    private val viewCalls = mutableListOf<String>()
    /**
     * Invoking the callback the presenter passed to showDatePicker stands for the user choosing a
     * date.
     */
    private var picked: ((SimpleDate) -> Unit)? = null

    @After
    fun tearDown() = server.shutdown()

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> view(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            viewCalls.add(method.name + (args?.toList() ?: emptyList<Any>()))
            // The date callback is the last argument of showDatePicker.
            if (method.name == "showDatePicker") picked = args!!.last() as (SimpleDate) -> Unit
            // Boolean methods get false and every other method null, since a proxy returning null
            // for a primitive boolean would throw.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun sexGuessFromServerSelectsFemale() {
        server.enqueue(MockResponse().setBody("{\"response\":{\"sex\":\"female\"}}"))
        val presenter = EnterNamePresenter(null, true, true, false)
        presenter.attachView(view())
        // Drops the calls made while attaching, so that only calls caused by predictGender are
        // checked.
        viewCalls.clear()

        presenter.predictGender("Anna", "Petrova")

        // Waits at most five seconds for the request; its form body must carry both name fields.
        val form = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(form, form.contains("first_name=Anna") && form.contains("last_name=Petrova"))
        // The view is told only after the reply is handled, so the test waits for selectFemale
        // before asserting.
        idleUntil { "selectFemale[]" in viewCalls }
        assertTrue(viewCalls.toString(), "selectFemale[]" in viewCalls)
    }

    @Test
    fun birthdayYoungerThanMinimumAgeShowsError() {
        val presenter = EnterBirthdayPresenter()
        presenter.attachView(view())
        presenter.onChooseBirthdayClick()
        idleUntil { picked != null }
        viewCalls.clear()

        // A date five years before today is under the minimum age, so the view is expected to get
        // showTooYoungError with true.
        picked!!(SimpleDate(Calendar.getInstance().apply { add(Calendar.YEAR, -5) }))

        assertTrue(viewCalls.toString(), "showTooYoungError[true]" in viewCalls)
    }

    @Test
    fun validPasswordGoesOnToSignUp() {
        (AuthLib.getAuthConfig() as SignUpConfig).dataHolder.apply {
            signUpSid = "s1"
            phone = "79001234567"
            // PASSWORD is the only required field here.
            requiredFields = listOf(SignUpField.PASSWORD)
        }
        val presenter = EnterPasswordPresenter()
        presenter.attachView(view())
        presenter.password = "secret123"
        presenter.repeatedPassword = "secret123"

        presenter.onContinueClick()

        val request = server.takeRequest(5, TimeUnit.SECONDS)
        val sent = request!!.path + request.body.readUtf8()
        // The path and the body are joined, so one check covers the auth.signup method name and
        // the password and sid form fields.
        assertTrue(sent, sent.contains("auth.signup") && sent.contains("password=secret123") && sent.contains("sid=s1"))
    }
}
