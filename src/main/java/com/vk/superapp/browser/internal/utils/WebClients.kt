/*
 * Connects Android WebView callbacks to the superapp browser. VKWebViewClient logs every
 * navigation callback through Logger and forwards most of them to an inner delegate picked by API
 * level. It also records page-load timing in WebAppMetrics and passes each resource request to an
 * HTTP proxy delegate before the WebView fetches it. VKWebChromeClient logs chrome callbacks and
 * shows full-screen custom views, such as HTML5 video, inside a FrameLayout the caller supplies;
 * it fades them in and out and reports to a FullScreenVideoCallback. Logger.enable is one flag
 * shared by every client, and the chrome client's container must be set before a page asks for a
 * custom view, or that request is ignored.
 */
package com.vk.superapp.browser.internal.utils

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.bridges.dto.WebProxyRequest
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.utils.analytics.WebAppMetrics
import com.vk.superapp.browser.internal.utils.proxy.WebAjaxBodyHolder
import com.vk.superapp.browser.internal.utils.proxy.WebHttpProxyDelegate
import com.vk.superapp.browser.internal.utils.proxy.WebProxyDelegate
import com.vk.superapp.core.extensions.fadeIn
import com.vk.superapp.core.extensions.fadeOut
import com.vk.superapp.core.utils.WebLogger

/**
 * Acts only as a namespace for the nested types below; it declares no abstract members of its own.
 */
internal interface WebClients {

    /**
     * A mutable pair of a WebView and its client; attachViewAndClient replaces client with the
     * installed VKWebViewClient but leaves webView as it is.
     */
    data class Holder(var webView: WebView, var client: WebViewClient)

    /**
     * Every method forwards to WebLogger only when enable is true. Callers still build their
     * template strings before the call, because Kotlin evaluates arguments even when logging is
     * off.
     */
    object Logger {

        /**
         * Starts false, so nothing is logged until a caller turns it on; it is one global switch
         * for all clients in the process.
         */
        var enable = false

        fun i(msg: String) {
            if (enable) WebLogger.i(msg)
        }

        fun w(msg: String) {
            if (enable) WebLogger.w(msg)
        }

        fun d(msg: String) {
            if (enable) WebLogger.d(msg)
        }

        fun e(msg: String) {
            if (enable) WebLogger.e(msg)
        }
    }

    /**
     * darkMode is exposed as an Int code; metrics defaults to null unless an implementation
     * supplies one, as VKWebViewClient does.
     */
    interface SuperappClient {
        val darkMode: Int
        val metrics: WebAppMetrics?
            get() = null
    }

    //region | WEBVIEW CLIENTS USED BY WEBVIEWS

    fun interface WebViewClientCompatListener {

        fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat)
    }

    /**
     * Compat client that VKWebViewClient uses as its delegate on every API level except 5.1; it
     * reports darkMode 0.
     */
    class BaseWebViewClient : WebViewClientCompat(), SuperappClient {

        override val darkMode: Int
            get() = 0
    }

    /**
     * Wraps a delegate client: most overrides log, then forward the same arguments unchanged, so
     * the delegate's return value becomes this client's answer.
     */
    open class VKWebViewClient : WebViewClient(), WebViewClientCompatListener, SuperappClient {

        /**
         * Chosen once per instance. On API 22 the delegate is a plain WebViewClient, so the compat
         * onReceivedError overload below has nothing to forward to; on all other levels it is
         * BaseWebViewClient.
         */
        private val delegate = when (Build.VERSION.SDK_INT) {
            // for 5.1 api version
            Build.VERSION_CODES.LOLLIPOP_MR1 -> WebViewClient()
            else -> BaseWebViewClient()
        }
        /**
         * One WebAppMetrics per client, driven by three callbacks in load order: onPageStarted →
         * onBeginLoading, onPageCommitVisible → onDNSLookupDone, onPageFinished → onEndLoading.
         */
        override val metrics = WebAppMetrics()
        /**
         * Assigned in init, not inline, so it is built and locked in one step before any request
         * can reach shouldInterceptRequest.
         */
        private val httpProxyDelegate: WebHttpProxyDelegate

        /**
         * Installs this client and the given chrome client on the holder's WebView, then records
         * this client in the holder, so the holder and the view agree on which client is active.
         */
        fun attachViewAndClient(webView: Holder, chromeClient: WebChromeClient) {
            webView.webView.webViewClient = this
            webView.webView.webChromeClient = chromeClient
            webView.client = this
        }

        init {
            httpProxyDelegate = WebHttpProxyDelegate(WebAjaxBodyHolder())
            // lock() runs exactly once, at construction, and always before proxyDelegate() can
            // hand the instance out.
            httpProxyDelegate.lock()
        }

        /**
         * Returns the same proxy instance that shouldInterceptRequest uses, typed as
         * WebProxyDelegate, so callers share its state.
         */
        fun proxyDelegate(): WebProxyDelegate {
            return httpProxyDelegate
        }

        override val darkMode: Int
            get() {
                // Recomputed on every read: 2 while superappUi reports the dark theme as active,
                // otherwise 0.
                return if (superappUi.isDarkThemeActive()) 2 else 0
            }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            Logger.d("doUpdateVisitedHistory: url=$url isReload=$isReload")
            delegate.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            Logger.d("onFormResubmission: dontResend=$dontResend, resend=$resend")
            delegate.onFormResubmission(view, dontResend, resend)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Logger.d("onLoadResource: url=$url")
            delegate.onLoadResource(view, url)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            Logger.i("onPageCommitVisible: url=$url")
            // Calls super rather than the delegate, then marks the metric, so the timing point is
            // taken after the base handling returns.
            super.onPageCommitVisible(view, url)
            metrics.onDNSLookupDone()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.i("onPageFinished: url=$url")
            delegate.onPageFinished(view, url)
            metrics.onEndLoading()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Logger.i("onPageStarted: url=$url, favicon=$favicon")
            // The WebView is recolored before the delegate sees the start; with a null view the
            // recolor is skipped but the delegate and the metric still run.
            view?.let { webView ->
                superappUi.recolorWebView(webView)
            }
            delegate.onPageStarted(view, url, favicon)
            metrics.onBeginLoading()
        }

        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            Logger.d("onReceivedClientCertRequest: request=$request")
            delegate.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Logger.e("onReceivedError: errorCode=$errorCode, description=$description, failingUrl=$failingUrl")
            delegate.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Overload from WebViewClientCompatListener; it forwards only when the delegate is the
         * compat class, so on API 22 the error is logged and nothing else happens.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
            Logger.w("onReceivedError: request=$request, error=$error")
            if (delegate is WebViewClientCompat) {
                delegate.onReceivedError(view, request, error)
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            Logger.d("onReceivedHttpAuthRequest: handler=$handler, host=$host, realm=$realm")
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Logger.w("onReceivedHttpError: request=$request, error=$errorResponse")
        }

        override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
            Logger.d("onReceivedLoginRequest: realm=$realm, account=$account, args=$args")
            delegate.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Logger.d("onReceivedSslError: handler=$handler, error=$error")
            delegate.onReceivedSslError(view, handler, error)
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            Logger.i("onRenderProcessGone: url=$detail")
            // Passes the base class's answer straight back, so this override does no recovery of
            // its own.
            return super.onRenderProcessGone(view, detail)
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            Logger.d("onScaleChanged: oldScale=$oldScale, newScale=$newScale")
            delegate.onScaleChanged(view, oldScale, newScale)
        }

        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            Logger.d("onTooManyRedirects: cancelMsg=$cancelMsg, continueMsg=$continueMsg")
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            Logger.d("onUnhandledKeyEvent: event=$event")
            delegate.onUnhandledKeyEvent(view, event)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // The proxy is consulted only when both view and request are non-null; otherwise the
            // request goes straight to the base implementation.
            if (view != null && request != null) {
                val proxyInfo = httpProxyDelegate.checkProxyInfo(request)
                // Repackages the request's URL, method and headers together with the proxy info
                // from checkProxyInfo. A non-null response is served to the page in place of a
                // network load.
                val response = httpProxyDelegate.interceptRequest(WebProxyRequest(request.url, request.method, request.requestHeaders, proxyInfo))
                // A null response from the proxy falls back to the base class, which lets the
                // WebView load the resource itself.
                return response ?: super.shouldInterceptRequest(view, request)
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            Logger.d("shouldOverrideKeyEvent: event=$event")
            return delegate.shouldOverrideKeyEvent(view, event)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.d("shouldOverrideUrlLoading: url=$url")
            return delegate.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
    //endregion

    //region | WEBVIEW CHROME CLIENTS USED BY WEBVIEWS
    open class VKWebChromeClient : WebChromeClient() {

        /**
         * Optional listener, told when a custom view is opened and when it starts hiding.
         */
        var videoFullScreenCallback: FullScreenVideoCallback? = null
        /**
         * Host for full-screen views. While it is null, onShowCustomView and onHideCustomView only
         * log and call super, and the page's callback is never invoked.
         */
        var container: FrameLayout? = null
        /**
         * Non-null only from an accepted onShowCustomView until the hide fade-out ends; while it
         * is set, any further view is rejected.
         */
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null

        override fun getDefaultVideoPoster(): Bitmap? {
            // The base implementation is tried first; the bundled placeholder drawable is decoded
            // only when it gives null.
            var poster: Bitmap? = super.getDefaultVideoPoster()
            if (poster == null) {
                try {
                    // Any failure while decoding is swallowed, so the method returns null instead
                    // of throwing.
                    poster = BitmapFactory.decodeResource(SuperappBrowserCore.applicationContext.resources, R.drawable.ic_profile_videos_placeholder)
                } catch (t: Throwable) {
                }
            }
            return poster
        }

        override fun onCloseWindow(window: WebView?) {
            Logger.i("onCloseWindow")
            super.onCloseWindow(window)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                val level = it.messageLevel()
                val message = it.message()
                val line = it.lineNumber()
                // Maps each JavaScript console level to a Logger level, with LOG treated as debug;
                // any other level is dropped. The return value is always super's.
                when (level) {
                    ConsoleMessage.MessageLevel.DEBUG -> Logger.d("js console: $message: $line")
                    ConsoleMessage.MessageLevel.WARNING -> Logger.w("js console: $message: $line")
                    ConsoleMessage.MessageLevel.LOG -> Logger.d("js console: $message: $line")
                    ConsoleMessage.MessageLevel.TIP -> Logger.i("js console: $message: $line")
                    ConsoleMessage.MessageLevel.ERROR -> Logger.e("js console: $message: $line")
                    else -> Unit
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            Logger.i("onCreateWindow isDialog=$isDialog, isUserGesture=$isUserGesture, resultMsg=$resultMsg")
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
            Logger.d("onExceededDatabaseQuota url=$url")
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
        }

        override fun onGeolocationPermissionsHidePrompt() {
            Logger.d("onGeolocationPermissionsHidePrompt")
            super.onGeolocationPermissionsHidePrompt()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            Logger.d("onGeolocationPermissionsShowPrompt origin=$origin")
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onHideCustomView() {
            Logger.d("onHideCustomView")
            super.onHideCustomView()
            // Acts only when the container, the stored callback and the stored view are all
            // non-null, for example after a successful onShowCustomView; otherwise the hide is
            // ignored.
            container?.let { c ->
                customViewCallback?.let { cc ->
                    customView?.let { cv ->
                        val interpolator = FastOutLinearInInterpolator()
                        // Once faded out, detach the full-screen view and notify the page
                        c.fadeOut(
                            endAction = {
                                c.removeView(customView)
                                c.visibility = View.GONE
                                customViewCallback?.onCustomViewHidden()
                                customView = null
                                customViewCallback = null
                            },
                            interpolator = interpolator
                        )
                        // Runs immediately, before the fade-out and its cleanup have finished.
                        videoFullScreenCallback?.onVideoHidden()
                    }
                }
            }
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onRequestFocus url=$url, message=$message, result=$result")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onJsBeforeUnload url=$url, message=$message, result=$result")
            return super.onJsBeforeUnload(view, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.d("onJsConfirm url=$url, messgae=$message, result=$result")
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            Logger.d("onJsPrompt url=$url, message=$message, result=$result, defaultValue=$defaultValue")
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onJsTimeout(): Boolean {
            Logger.e("onJsTimeout")
            return super.onJsTimeout()
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            Logger.d("onPermissionRequest")
            super.onPermissionRequest(request)
        }

        override fun onPermissionRequestCanceled(request: PermissionRequest?) {
            Logger.d("onPermissionRequestCanceled")
            super.onPermissionRequestCanceled(request)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            Logger.d("onProgressChanged newProgress=$newProgress")
            super.onProgressChanged(view, newProgress)
        }

        override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
            Logger.d("onReachedMaxAppCacheSize requiredStorage=$requiredStorage, quota=$quota")
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            Logger.d("onReceivedIcon icon=$icon")
            super.onReceivedIcon(view, icon)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            Logger.d("onReceivedTitle title=$title")
            super.onReceivedTitle(view, title)
        }

        override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
            Logger.d("onReceivedTouchIconUrl url=$url, precomposed=$precomposed")
            super.onReceivedTouchIconUrl(view, url, precomposed)
        }

        override fun onRequestFocus(view: WebView?) {
            Logger.d("onRequestFocus")
            super.onRequestFocus(view)
        }

        override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
            Logger.d("onShowCustomView requestedOrientation=$requestedOrientation")
            super.onShowCustomView(view, requestedOrientation, callback)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            Logger.d("onShowCustomView")
            super.onShowCustomView(view, callback)
            // Without a container nothing is shown, and the page's callback is never told the view
            // was hidden.
            container?.let { c ->
                if (customView != null || view == null) {
                    callback?.onCustomViewHidden()
                } else {
                    customView = view
                    customViewCallback = callback
                    c.visibility = View.VISIBLE
                    // A View can have only one parent, so it is detached from any current
                    // ViewGroup before addView; a second parent would make addView throw.
                    view.parent?.let {
                        (it as? ViewGroup)?.let { p ->
                            p.removeView(view)
                        }
                    }
                    // Fills the container, centered, so the video covers the whole host area.
                    c.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                    // Alpha is set to zero first so that fadeIn starts from fully transparent
                    // instead of jumping.
                    view.alpha = 0f
                    view.fadeIn(interpolator = LinearOutSlowInInterpolator())
                }

                // Runs in both branches, so the listener is called even for a refused or null view
                // and gets that view and callback.
                videoFullScreenCallback?.onVideoOpened(view, callback)
            }
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            Logger.d("onShowFileChooser")
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

        /**
         * Drops references to the container and the current custom view without calling
         * onCustomViewHidden or removing the view; videoFullScreenCallback is kept.
         */
        fun release() {
            container = null
            customView = null
            customViewCallback = null
        }
    }

    /**
     * Implemented by the host screen to react when the chrome client opens or hides a full-screen
     * custom view.
     */
    interface FullScreenVideoCallback {

        fun onVideoOpened(view: View?, callback: WebChromeClient.CustomViewCallback?)

        fun onVideoHidden()
    }
    //endregion
}
