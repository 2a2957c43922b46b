/*
 * Presenter for a theme picker page shown in a web view. It adds a theme URL handler whose
 * callback stores and sends the chosen theme when a login is known, records the choice in
 * analytics and closes the view.
 */
package ru.pelraro.ui.webview

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.webview.bridge.ThemeUrlHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ThemePickerPresenterImpl")
internal class ThemePickerPresenter(context: Context,
                                    webViewInteractor: WebViewInteractor,
                                    private val view1: LinkPresenter.LinkView,
                                    login: String,
                                    url: String,
                                    resumed: Boolean,
                                    private val analytics: MailAppAnalytics)
    : WebViewPresenter2(context, webViewInteractor, view1, login, url, resumed), LinkPresenter, ThemeUrlHandler.ThemeListener {

    /**
     * The superclass interceptors keep their place at the front, and the theme handler is appended
     * last.
     */
    override fun createInterceptors(): List<UrlInterceptor> = super.createInterceptors().toMutableList().apply {
        add(ThemeUrlHandler(this@ThemePickerPresenter))
    }

    override fun getDataManager(): MailContentManager {
        return CommonDataManager.from(context)
    }

    override fun showTheme(theme: String) {
        // With no current login, the theme is neither stored nor sent, but analytics still records
        // it and the view still closes.
        val login = getDataManager().currentLogin
        if (login != null) {
            // The current profile's theme is set before the theme update command runs.
            getDataManager().setCurrentTheme(theme)
            // The update command runs through the RequestArbiter located from the context, for
            // this login and theme.
            UpdateMailboxThemeCmd(context, login, theme).execute(Locator.locate(context, RequestArbiter::class.java))
        }
        // This runs whether or not a login was found.
        analytics.onThemeSelected(theme)
        view1.close()
    }

    companion object {
        private val LOG = Log.getLog(ThemePickerPresenter::class.java)
    }

}
