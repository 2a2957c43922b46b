/*
 * Decides whether a mail session is usable and reports the outcome through onSuccess or onFail
 * callbacks. syncCookies only records a login and URL, and obtainSession later reads them. It
 * checks the stored profile against the account manager. When the COOKIE_SANITIZE condition holds
 * and a URL is known, it refreshes and restores cookies through the SanitizeManager before
 * reporting success. So syncCookies must run first for any profile check to happen.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManager
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.AccountEventsListener
import ru.pelraro.serverapi.SanitizeManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailSessionCookieProvider")
class MailSessionCookieProvider(private val context: Context,
                                private val cookieManager: SanitizeManager = CookieSanitizeManager(context),
                                private var login: String? = null,
                                private var url: String? = null) : AccountEventsListener {
    override fun obtainSession(onSuccess: () -> Unit, onFail: () -> Unit) {
        log.d("On start check session")
        // With no login stored, every check is skipped and control falls through to a plain
        // success.
        login?.let { currentLogin ->
            val dataManager = CommonDataManager.from(context)
            val profile = dataManager.findMailboxProfile(currentLogin)
            // A missing profile, or one the account manager rejects, is the only path to onFail.
            if (profile == null || !profile.isValid(Authenticator.getAccountManagerWrapper(context))) {
                log.d("On check session with result fail")
                onFail()
                return
            } else {
                // When runWithParams returns false, the profile becomes the active session and
                // cookies are left alone.
                if (!dataManager.runWithParams(ConditionChecker.COOKIE_SANITIZE, context)) {
                    profile.setActiveSessionGlobally(context)
                    log.d("On check session with result success for valid profile")
                    onSuccess()
                } else {
                    val refreshURL = url
                    if (refreshURL != null) {
                        // Here onSuccess runs only from the refresh callback, so success may
                        // arrive later, and this branch does not set the profile as the active
                        // session.
                        cookieManager.refreshCookies(currentLogin, refreshURL) {
                            cookieManager.restoreCookies(currentLogin)
                            log.d("On check session with result success and refresh sanitized cookie")
                            onSuccess()
                        }
                    } else {
                        profile.setActiveSessionGlobally(context)
                        log.d("On check session with result success for valid profile")
                        onSuccess()
                    }
                }
                // Returning keeps the fall-through success below from firing a second callback.
                return

            }
        }
        log.d("On check session with result success")
        onSuccess()
    }

    /**
     * Only stores state. The next obtainSession uses this login and URL.
     */
    override fun syncCookies(account: HostAccountInfo, url: String?) {
        log.d("On refresh data with account : $account for URL  $url")
        this.login = account.login
        this.url = url
    }

    companion object {
        private val log = Log.getLog(MailSessionCookieProvider::class.java)
    }

}
