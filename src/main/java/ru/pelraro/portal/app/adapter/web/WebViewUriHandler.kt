/*
 * Handles "WebView" URIs. Links that are not auth links pass their url and appId query parameters
 * to the web activity through its plain start, not startWithAuth.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.net.Uri
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

class WebViewUriHandler(context: Context) : WebUriHandler(context) {
    override fun getAuthorityName(): String {
        return "WebView"
    }

    override fun openUri(uri: Uri) {
        val appId = getAppId(uri)
        val url = getUrl(uri)
        BaseWebAuthActivity.start(context, url, appId)
    }
}
