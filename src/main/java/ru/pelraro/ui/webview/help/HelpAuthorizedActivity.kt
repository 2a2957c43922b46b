/*
 * Help screen that differs from its parent only by passing the account name to HelpPresenter
 * rather than null.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import ru.pelraro.ui.webview.WebViewInteractor

class HelpAuthorizedActivity : HelpNonAuthorizedActivity() {
    protected override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        accountName: String?
    ): HelpPresenter {
        val url: String = urlExtra
        return HelpPresenter(context, webViewInteractor, this, url, accountName)
    }
}
