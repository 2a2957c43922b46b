package ru.pelraro.ui.theme

import android.content.Context
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.ui.webview.LinkPresenter
import ru.pelraro.ui.webview.ThemePickerPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewPresenter

/**
 * The theme picker: the themes page (the intent's url, else theme_picker_url) in the authorized
 * web view of the account; a theme chosen there is applied to the mailbox and the screen closes.
 */
class ThemePickerActivity : AuthorizedWebViewActivity(), LinkPresenter.LinkView {

    override fun createPresenter(context: Context, interactor: WebViewInteractor, accountName: String): WebViewPresenter =
        ThemePickerPresenter(context, interactor, this, accountName, urlExtra ?: getString(R.string.theme_picker_url),
            false, MailAppDependencies.analytics(context))
}
