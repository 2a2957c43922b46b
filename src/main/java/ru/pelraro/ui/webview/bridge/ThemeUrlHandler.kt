package ru.pelraro.ui.webview.bridge

class ThemeUrlHandler(receiver: ThemeListener) : UrlPrefixHandler<ThemeUrlHandler.ThemeListener>(receiver) {
    override fun getPrefixes(): List<String> =
        listOf("internal-api://theme")

    override fun onPageUrl(url: String) {
        target.showTheme(url.substringAfter("theme/"))
    }

    interface ThemeListener {
        fun showTheme(theme: String)
    }
}
