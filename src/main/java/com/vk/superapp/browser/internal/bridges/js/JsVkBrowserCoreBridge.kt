package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

/**
 * Receives the page's bridge calls and sends their replies back into the page as events named
 * after the method with "Result" or "Failed" appended. A method counts as running from
 * onJsApiCalled until its reply is sent.
 */
open class JsVkBrowserCoreBridge(open val presenter: VkUiView.Presenter?) : BaseWebBridge() {

    /**
     * The page the replies go to; set when the bridge is attached to it.
     */
    var webView: WebView? = null

    val context: Context?
        get() = webView?.context

    private val running = HashSet<JsApiMethodType>()

    /**
     * Returns false when the call must not go on: there is no page to answer to.
     */
    open fun onJsApiCalled(method: JsApiMethodType, data: String?): Boolean {
        WebLogger.d("${method.fullName}: $data")
        if (webView == null) return false
        synchronized(running) { running.add(method) }
        return true
    }

    fun isAlreadyRunning(method: JsApiMethodType): Boolean = synchronized(running) { method in running }

    /**
     * A call that shows UI goes on only while the screen is shown; otherwise it fails here.
     */
    fun checkForBackgroundWork(method: JsApiMethodType): Boolean {
        if (presenter?.view?.activity() != null) return true
        sendEventFailed(method, VkAppsErrors.Client.UNKNOWN_ERROR)
        return false
    }

    fun sendEventOK(method: JsApiMethodType, data: JSONObject) {
        send(method, JSONObject().put("type", method.fullName + "Result").put("data", data))
    }

    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client) {
        send(method, failedEvent(method, error.code, error.reason))
    }

    fun sendEventFailed(method: JsApiMethodType, error: Throwable) {
        WebLogger.e(error)
        send(method, failedEvent(method, VkAppsErrors.Client.UNKNOWN_ERROR.code, error.message ?: ""))
    }

    /**
     * An error that belongs to no single method.
     */
    fun sendError(error: Throwable) {
        WebLogger.e(error)
        val data = JSONObject().put("error_type", "client_error").put(
            "error_data", JSONObject()
                .put("error_code", VkAppsErrors.Client.UNKNOWN_ERROR.code)
                .put("error_reason", error.message ?: "")
        )
        dispatch(JSONObject().put("type", "VKWebAppError").put("data", data))
    }

    private fun failedEvent(method: JsApiMethodType, code: Int, reason: String): JSONObject {
        val data = JSONObject().put("error_type", "client_error").put(
            "error_data", JSONObject().put("error_code", code).put("error_reason", reason)
        )
        return JSONObject().put("type", method.fullName + "Failed").put("data", data)
    }

    private fun send(method: JsApiMethodType, event: JSONObject) {
        synchronized(running) { running.remove(method) }
        dispatch(event)
    }

    private fun dispatch(event: JSONObject) {
        ThreadUtils.runUiThread {
            webView?.evaluateJavascript(
                "window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $event}));", null
            )
        }
    }
}
