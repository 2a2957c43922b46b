/*
 * Builds signed OAuth authorize URIs and keeps a BehaviorSubject with the access token for the app
 * linked to the current web view URL. prepare looks up the app id stored for the page URL and
 * either emits the stored token or asks the account API for one with revoke set. getCached returns
 * that subject only if the URL already maps to the same app and scope; otherwise it records the
 * mapping and returns null, so prepare must have run for a non-null result. save writes tokens
 * into the same storage.
 */
package com.vk.superapp.browser.internal.utils.auth

import android.net.Uri
import android.webkit.WebView
import com.vk.api.sdk.utils.VKUtils
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.utils.VkAppsTokenStorage
import com.vk.superapp.core.api.models.WebAuthAnswer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.ExecutionException

internal class AuthTokenLoader(private val getAuth: () -> AuthData) {

    private val tokenStorage = VkAppsTokenStorage()
    private var authSubject: BehaviorSubject<WebAuthAnswer>? = null

    fun createOAuthUri(sourceUrl: String?, data: JSONObject): Uri {
        val appId = data.optString("app_id")
        val scope = data.optString("scope")
        val redirectUrl = data.optString("redirect_url", "https://oauth.vk.com/blank.html")
        // This overload never sets revoke or skip_consent and passes no group id.
        return createOAuthUri(getAuth(), sourceUrl, appId, scope, redirectUrl, null, false, false)
    }

    internal fun getCached(url: String, appId: Long, scope: String): Observable<WebAuthAnswer>? {
        val appIdByUrl = tokenStorage.getAppIdByUrl(url)
        val appAuthScope = tokenStorage.getAppAuthScope(appId)
        return if (appIdByUrl == appId && appAuthScope == scope) {
            authSubject
        } else {
            // Storing the mapping lets a later prepare on this URL find the app id.
            tokenStorage.saveAppIdByUrl(url, appId)
            null
        }
    }

    internal fun prepare(webView: WebView) {
        val url = webView.url
        // Without a URL there is nothing to look up, so any earlier subject is dropped.
        if (url.isNullOrEmpty()) {
            authSubject = null
            return
        }
        val appIdByUrl = tokenStorage.getAppIdByUrl(url)
        if (appIdByUrl != null && appIdByUrl != 0L) {
            val authData = getAuth()
            val userId = authData.userId
            val appAuthScope = tokenStorage.getAppAuthScope(appIdByUrl) ?: ""
            // When clearIfWrongUser returns true, no subject is kept and getCached yields null.
            if (tokenStorage.clearIfWrongUser(userId = userId, appId = appIdByUrl, scope = appAuthScope)) {
                authSubject = null
            } else {
                val accessToken = tokenStorage.getAppAuthToken(userId = userId, appId = appIdByUrl, scope = appAuthScope)
                // A BehaviorSubject replays its last value and completion, so subscribers arriving
                // after the token came still receive it.
                authSubject = BehaviorSubject.create()
                if (accessToken != null) {
                    authSubject?.onNext(WebAuthAnswer(accessToken, emptyMap()))
                    authSubject?.onComplete()
                } else {
                    val oAuthUri = createOAuthUri(
                        auth = getAuth(),
                        sourceUrl = url,
                        appId = appIdByUrl.toString(),
                        scope = appAuthScope,
                        redirectUrl = "https://oauth.vk.com/blank.html",
                        groupId = null,
                        skipConsent = false,
                        revoke = true
                    )
                    // The network answer completes the subject, and a failure ends it with
                    // onError.
                    superappApi.account
                        .sendGetAccessToken(oAuthUri.toString())
                        .subscribe({
                            authSubject?.onNext(it)
                            authSubject?.onComplete()
                        }, {
                            authSubject?.onError(it)
                        })
                }
            }
        } else {
            authSubject = null
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun save(userId: Long, appId: Long, scope: String, accessToken: String, expires: Long) {
        tokenStorage.save(userId, appId, scope, accessToken, expires)
    }

    companion object {

        fun createOAuthUri(
            auth: AuthData,
            sourceUrl: String?,
            appId: String?,
            scope: String?,
            redirectUrl: String? = "https://oauth.vk.com/blank.html",
            groupId: Long? = null,
            skipConsent: Boolean = false,
            revoke: Boolean = false
        ): Uri {
            // mutableMapOf keeps insertion order, so the query and the signed string list
            // parameters in the same order.
            val m = mutableMapOf(
                "client_id" to appId,
                "scope" to scope,
                "redirect_uri" to redirectUrl,
                "source_url" to sourceUrl,
                "access_token" to auth.accessToken,
                "display" to "android",
                "response_type" to "token",
                "v" to SuperappApiCore.apiVersion
            )
            groupId?.let { m["group_ids"] = groupId.toString() }
            if (revoke) m["revoke"] = "1"
            if (skipConsent) m["skip_consent"] = "1"
            // The host comes from the debug configuration.
            val builder = Uri.parse("https://${SuperappBrowserCore.debugConfig.debugOAuthHost}/authorize").buildUpon()
            // Parameters whose value is null are left out of the query.
            m.forEach { (k, v) -> v?.let { builder.appendQueryParameter(k, it) } }
            // Signature: MD5 of the path with all parameters followed by the secret
            val s = StringBuilder("/authorize?")
            m.forEach { (k, v) -> s.append("$k=$v&") }
            // The map is never empty, so there is always a trailing '&' to remove before the
            // secret is appended. For example, "/authorize?client_id=1&…&v=5" becomes
            // "/authorize?client_id=1&…&v=5" followed by the secret.
            s.deleteCharAt(s.length - 1).append(auth.secret)
            builder.appendQueryParameter("sig", VKUtils.MD5.convert(s.toString()))
            return builder.build()
        }
    }
}
