/*
 * Keeps a per-account set of sanitized cookies in Android account user data and copies them into
 * the WebView CookieManager. A refresh reads the stored cookies and sends them, with the page URL,
 * through GetSanitizedCookiesCommand on the RequestArbiter. It then observes the result on the
 * main thread and either saves the returned cookie strings or reports the page as a failure. Only
 * after that does it invoke the caller's callback. The stored value is one string of raw cookie
 * strings joined by COOKIES_DELIMITER. storeCookies writes it and getCookies splits it back, so
 * both must agree on that format.
 */
package ru.pelraro.logic.navigation

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import java.net.HttpCookie
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.server.GetSanitizedCookiesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.MailCookie
import ru.pelraro.serverapi.SanitizeManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "CookieSanitizeManager", logLevel = Level.D)
class CookieSanitizeManager internal constructor(private val context: Context) : SanitizeManager {

    /**
     * Every read and write builds the account with this same type, so getCookies sees exactly what
     * saveCookies wrote.
     */
    private fun getAccount(login: String): Account = Account(login, "com.my.mail")

    override fun restoreCookies(login: String) {
        val cookies = getCookies(login)
        if (cookies.isNotEmpty()) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            for (cookie in cookies) {
                cookieManager.setCookie("https://${cookie.getDomain()!!}", cookie.toCookieString())
            }
        }
    }

    override fun refreshCookies(login: String, page: String, callback: () -> Unit) {
        startCookiesRefresh(login, page, callback)
    }

    private fun startCookiesRefresh(login: String, pageUrl: String, callback: () -> Unit) {
        Log.getLog(CookieSanitizeManager::class).d("refresh cookies for $login")
        // The callback runs after storing in every outcome, because cancel and error also deliver
        // a list (an empty one).
        fetchCookies(login, pageUrl) { cookies ->
            storeCookies(cookies, login, pageUrl)
            callback()
        }
    }

    private fun fetchCookies(login: String, pageUrl: String, onCookies: (List<String>) -> Unit) {
        val mailboxContext = BaseMailboxContext.fromAccount(getAccount(login), context)
        // The currently stored set goes along with the request, so the server receives the
        // previous sanitized cookies.
        val cookies = getCookies(login)
        GetSanitizedCookiesCommand(context, mailboxContext, pageUrl, cookies)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), object : ObservableFuture.CommandCallback<Any?> {
                    override fun onDone(result: Any?) {
                        onCookies(extractCookies(result))
                    }

                    override fun onCancelled() {
                        onCookies(emptyList())
                    }

                    override fun onError(exception: Exception) {
                        onCookies(emptyList())
                    }
                })
    }

    private fun storeCookies(cookies: List<String>, login: String, pageUrl: String) {
        // An empty list leaves the previously stored value untouched and only reports the page. It
        // comes from an error, a cancel, a non-OK status or a server with no cookies.
        if (cookies.isEmpty()) {
            reportSanitizeFailure(pageUrl)
        } else {
            saveCookies(login, cookies.joinToString(COOKIES_DELIMITER))
        }
    }

    /**
     * Any result whose status is not OK maps to an empty list. An OK result is cast to
     * GetSanitizedCookiesCommand.Result without a further check.
     */
    private fun extractCookies(result: Any?): List<String> =
            if (NetworkCommand.statusOK(result)) {
                val data = (result as CommandStatus.OK<*>).data
                (data as GetSanitizedCookiesCommand.Result).cookies
            } else {
                emptyList()
            }

    private fun saveCookies(login: String, cookies: String?) {
        cookies?.let {
            Authenticator.getAccountManagerWrapper(context).setUserData(getAccount(login), USER_DATA_SAFE_COOKIES_KEY, cookies)
        }
    }

    private fun reportSanitizeFailure(pageUrl: String) {
        // Query parameters are dropped before the URL is reported
        val sanitizedUrl = Uri.parse(pageUrl).buildUpon().clearQuery().build().toString()
        MailAppDependencies.analytics(context).logFailedSanitizeUrl(sanitizedUrl)
    }

    /**
     * Each delimited piece goes through HttpCookie.parse, which may yield several cookies from one
     * piece. httpOnly is true when the raw piece contains "httponly" anywhere, in any letter case.
     * Returns an empty list when nothing is stored for the login.
     */
    fun getCookies(login: String): List<MailCookie> {
        val cookies = Authenticator.getAccountManagerWrapper(context)
                .getUserData(getAccount(login), USER_DATA_SAFE_COOKIES_KEY)?.let { cookieString ->
                    cookieString.split(COOKIES_DELIMITER)
                            .flatMap { cookie ->
                                HttpCookie.parse(cookie).map {
                                    MailCookie(
                                            it.name,
                                            it.value,
                                            it.domain,
                                            it.secure,
                                            cookie.contains("httponly", ignoreCase = true)
                                    )
                                }
                            }
                } ?: emptyList()
        return cookies
    }

    companion object {
        /**
         * Separates raw cookie strings inside the stored value; a cookie string containing this
         * sequence would be split in the wrong place on read.
         */
        private const val COOKIES_DELIMITER = "|0xc4f3b3|"
        private const val USER_DATA_SAFE_COOKIES_KEY = "safe_cookies"

        /**
         * Returns whichever SanitizeManager the Locator holds for this context rather than
         * constructing one here.
         */
        fun getInstance(context: Context): SanitizeManager =
                Locator.from(context).locate(SanitizeManager::class.java)
    }
}
