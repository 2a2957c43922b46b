/*
 * Base handler for web links. A URI whose full string passes the UrlChecker registered under
 * "PortalApp" opens the auth web activity, and any other URI goes to the subclass's openUri.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.net.Uri
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.r.UriHandler
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

abstract class WebUriHandler(protected val context: Context) : UriHandler() {
    override fun handleUri(uri: Uri) {
        if (isAuthUrl(uri)) {
            val appId = getAppId(uri)
            val url = getUrl(uri)
            BaseWebAuthActivity.startWithAuth(context, url, appId)
        } else {
            openUri(uri)
        }
    }

    protected abstract fun openUri(uri: Uri)

    protected fun getUrl(uri: Uri): String {
        // Returns "" when the query parameter is absent, as getAppId also does.
        return uri.getQueryParameter("url") ?: ""
    }

    protected fun getAppId(uri: Uri): String {
        return uri.getQueryParameter("appId") ?: ""
    }

    private fun isAuthUrl(uri: Uri): Boolean {
        // Throws IllegalStateException if no UrlChecker was registered.
        return AppServices.getLocator("PortalApp").getService(UrlChecker::class.java)
            .matches(uri.toString())
    }
}
