/*
 * Handles URIs whose authority is "Browser". Links that are not auth links open the url query
 * parameter in a custom tab, started as a new task.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener

class BrowserUriHandler(context: Context) : WebUriHandler(context) {

    override fun getAuthorityName(): String {
        return "Browser"
    }

    override fun openUri(uri: Uri) {
        // A missing url parameter arrives here as an empty string.
        val url = getUrl(uri)
        openInChromeTab(url)
    }

    private fun openInChromeTab(url: String) {
        val browserIntent = CustomTabOpener(url)
        browserIntent.setFlags(FLAG_ACTIVITY_NEW_TASK)

        browserIntent.open(context)
    }
}
