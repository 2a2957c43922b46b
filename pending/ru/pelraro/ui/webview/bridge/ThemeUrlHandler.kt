package ru.pelraro.ui.webview.bridge

class ThemeUrlHandler(receiver: ThemeListener) : UrlPrefixHandler<ThemeUrlHandler.ThemeListener>(receiver) {
    override val prefixes: List<String>
        get() = listOf("internal-api://theme")

    override fun onPageUrl(url: String) {
        target.showTheme(url.substringAfter("theme/"))
    }

    interface ThemeListener {
        fun showTheme(theme: String?)
    }
}
