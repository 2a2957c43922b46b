/*
 * Checks that AuthorizedWebViewPresenter loads its start url for the active account, with the
 * email and the config provider's app parameter appended, and reloads only when a switch brings a
 * different account. Fakes record loaded urls and cookie syncs in lists. The account controller
 * keeps the listener the presenter registers so the test can fire switches, and active is a var so
 * the test can change what activeAccount returns.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.auth.account.info.Gender
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.o.PortalCallback
import ru.pelraro.portal.app.adapter.web.AccountEventsListener
import ru.pelraro.portal.app.adapter.web.WebEventsInterface2
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.config.WebEventsConfig
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.presenter2.WebPresenter
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.webcomponent.wrapper.WebViewWrapper
import ru.pelraro.webview.client.MailWebViewClient

@RunWith(RobolectricTestRunner::class)
class AuthorizedWebViewPresenterTest {

    private val loaded = mutableListOf<String>()
    private val synced = mutableListOf<String>()
    /**
     * Captured from addAccountListener; it stays null until the presenter registers, which the
     * listener!! calls below rely on having happened.
     */
    private var listener: AccountController.AccountListener? = null

    private fun account(login: String) = HostAccountInfo(login, Gender.UNKNOWN, null,
        HostAccountInfo.TransportType.HTTP, HostAccountInfo.AccountType.REGULAR, HostAccountInfo.Domain.MAIL)

    /**
     * Read on every activeAccount get, so reassigning it changes the account the presenter sees.
     */
    private var active: HostAccountInfo? = account("a@127.0.0.1")

    private val webView = object : WebViewWrapperApi {
        override var webEventsInterface: WebEventsInterface2? = null
        override fun initJsInterface(config: WebEventsConfig) {}
        override fun setStartUrls(urls: List<String>) {}
        override fun setUserAgent(value: String) {}
        override fun setWebViewClient(client: MailWebViewClient) {}
        override fun setMixedContentMode(mode: WebViewWrapper.MixedContentMode) {}
        override fun enableDomStorage() {}
        override fun goBackIfPossible() = false
        override fun enableJavaScript() {}
        override fun setAcceptThirdPartyCookies2(accept: Boolean) {}
        override fun getTitle() = ""
        override fun getUserAgent() = "UA"
        // The only wrapper method that records anything: each loadUrl appends its url.
        override fun loadUrl(url: String) { loaded += url }
    }

    private val accounts = object : AccountController {
        override val activeAccount get() = active
        override fun reset() {}
        override fun addAccountListener(listener: AccountController.AccountListener) { this@AuthorizedWebViewPresenterTest.listener = listener }
        override fun removeAccountListener(listener: AccountController.AccountListener) {}
        override var portalCallback: PortalCallback? = null
        override fun setPortalListener(listener: AccountController.PortalListener?) {}
    }

    private val cookies = object : AccountEventsListener {
        // Records one login per sync, in call order.
        override fun syncCookies(account: HostAccountInfo, url: String?) { synced += account.login }
        // Calls onSuccess at once, so a session is always obtained immediately and synchronously.
        override fun obtainSession(onSuccess: () -> Unit, onFail: () -> Unit) = onSuccess()
    }

    private val logger: AppLogger = object : AppLogger {
        override fun createLogger(tag: String) = this
        override fun debug(message: String, throwable: Throwable?) {}
        override fun error(message: String, throwable: Throwable?) {}
        override fun info(message: String, throwable: Throwable?) {}
    }

    private val view = object : WebPresenter.WebPageView {
        override fun setTitle(title: String) {}
        override fun close() {}
        override fun showError() {}
        override fun openActivity(intent: Intent) {}
    }

    private val presenter = AuthorizedWebViewPresenter(view, webView, accounts,
        object : CustomTabDelegate { override fun open(url: String) {} },
        WebConfig("http://127.0.0.1/", " Portal", emptyList(), false, "Title", emptyList(), false, ""),
        logger,
        object : Analytics2 {
            override fun logEvent(event: String, params: Map<String, String>) {}
            override fun forApp(appId: String) = this
        },
        AppConfigProvider { it.appendQueryParameter("app", "mail") },
        cookies, "http://127.0.0.1/news")

    @Test
    fun pageLoadsForTheActiveAccountAndReloadsOnlyWhenTheAccountChanges() {
        // Restore with no saved state, start, then onStart. Exactly one load is expected, with the
        // active login as email, its @ percent-encoded as %40, followed by app=mail.
        presenter.onRestoreState(null)
        presenter.start()
        presenter.onStart()
        assertEquals("http://127.0.0.1/news?email=a%40127.0.0.1&app=mail", loaded.single())

        // A new instance with the same login is not taken as a change, so no second load happens.
        listener!!.onAccountSwitched(account("a@127.0.0.1"))
        assertEquals(1, loaded.size)

        // active is changed before the switch fires, so activeAccount already returns the new
        // account when the presenter reacts.
        active = account("b@127.0.0.1")
        listener!!.onAccountSwitched(account("b@127.0.0.1"))
        // One sync for the first login and one for the second show that the equal-account switch
        // synced nothing.
        assertEquals(listOf("a@127.0.0.1", "b@127.0.0.1"), synced)
        assertEquals("http://127.0.0.1/news?email=b%40127.0.0.1&app=mail", loaded.last())
    }
}
