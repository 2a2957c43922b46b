/*
 * Unregisters the page's service workers and reloads the page once when one of them fell under the
 * configured scope. onUrlOpening sets this object as page listener of the client and exposes a
 * bridge named AndroidAppInterface to the page. onPageLoaded then runs a script that unregisters
 * every registration and sends the page url with a JSON array of their scopes back through that
 * bridge. The bridge clears refreshPending both in memory and in shared preferences before posting
 * the reload, so it reloads at most once while the stored flag stays false.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webview.client.MailWebViewClient
import ru.pelraro.webview.WebViewController

/**
 * Configurator that is responsible for injecting some specific javascript to web page
 * used to unregister all existing service workers
 */
open class BaseUserAgentConfigurator(open val webView: WebView,
                                     val sharedPreferences: SharedPreferences,
                                     val config: WebConfig,
                                     logger: AppLogger) : WebViewController(webView),
    MailWebViewClient.PageListener {

    private val logger: AppLogger = logger.createLogger("UserAgentConfigurator")

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read once when the configurator is built, so later changes to the stored key are not seen by
     * this instance.
     */
    private var refreshPending = sharedPreferences.getBoolean(KEY_REFRESH_PAGE, false)

    override fun onUrlOpening() {
        // Setup happens only when unregistering is enabled, the user agent has been applied and a
        // scope prefix is configured; otherwise no bridge is added and no listener is set here.
        if (config.unregisterWorkersEnabled && isUserAgentApplied && !TextUtils.isEmpty(config.serviceWorkerScope)) {
            // Reuses an existing client and creates one only when none is set.
            if (client == null) {
                client = MailWebViewClient()
            }
            client!!.setPageListener(this)
            // This name must match the one that the script injected in onPageLoaded calls.
            webView.addJavascriptInterface(JavaScriptInterface(), "AndroidAppInterface")
        }
    }

    @Keep
    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun onServiceWorkerUnregistered(url: String?, scopesJson: String?) {
            // Scopes are ignored unless a refresh is still pending.
            if (refreshPending) {
                try {
                    val scopesJsonArray = JSONArray(scopesJson)
                    var shouldReload = false
                    var index = 0
                    // Stops at the first scope that starts with the configured prefix; e.g. with
                    // scopes [A, B] where only B begins with the prefix, two iterations run and
                    // shouldReload ends true.
                    while (index < scopesJsonArray.length() && !shouldReload) {
                        val serviceWorkerScope = scopesJsonArray.getString(index)
                        shouldReload = serviceWorkerScope.startsWith(config.serviceWorkerScope)
                        index++
                    }
                    if (shouldReload) {
                        refreshPending = false
                        sharedPreferences.edit().putBoolean(KEY_REFRESH_PAGE, false).apply()
                        // reload the page after a short delay
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                webView.loadUrl(url)
                            }
                        }, 500)
                    }
                } catch (e: JSONException) {
                    // Malformed scope JSON is logged and leaves refreshPending set, so a later
                    // callback can still trigger the reload.
                    logger.error("Unable to parse worker scopes", e)
                }
            }
        }
    }

    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        logger.debug("On load failed for url = $url , errorCode = $errorCode , errorDescription = $errorDescription")
    }

    override fun onPageLoaded(url: String) {
        logger.debug("On page loaded for url = $url")
        if (isUserAgentApplied) {
            // Runs whenever the user agent is applied; the script calls back only when at least
            // one registration existed, so a page with no service workers produces no callback.
            webView.evaluateJavascript("navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
                    "    var serviceWorkerScopes = [];\n" +
                    "    for (let registration of registrations) {\n" +
                    "        registration.unregister();\n" +
                    "        serviceWorkerScopes.push(registration.scope);\n" +
                    "    }\n" +
                    "    if (serviceWorkerScopes.length > 0) {\n" +
                    "        AndroidAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
                    "    }\n" +
                    "});", null)
        }
    }

    companion object {
        private const val KEY_REFRESH_PAGE = "key_refresh_page"
    }

}
