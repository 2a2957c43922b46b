package ru.pelraro.ui.webview.bridge

class InternalApiUrlHandler(receiver: InternalApiUrlListener) : UrlPrefixHandler<InternalApiUrlHandler.InternalApiUrlListener>(receiver) {
    interface InternalApiUrlListener {
        fun onInternalApiUrlHandled(url: String)
    }

    override fun onPageUrl(url: String) {
        target.onInternalApiUrlHandled(url)
    }

    override fun getPrefixes(): List<String>
        {
            return listOf("internal-api://")
        }
}
