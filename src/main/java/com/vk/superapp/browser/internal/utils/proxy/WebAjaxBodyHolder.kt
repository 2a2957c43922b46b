package com.vk.superapp.browser.internal.utils.proxy

import android.webkit.JavascriptInterface
import com.vk.superapp.bridges.js.proxy.JsProxyBodyHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the ajax request bodies that the page's script hands over (on the JavaScript bridge
 * thread) until the proxy replays the request.
 */
internal class WebAjaxBodyHolder : JsProxyBodyHolder {

    private val bodies = ConcurrentHashMap<String, String>()

    @JavascriptInterface
    fun push(key: String, body: String) {
        bodies[key] = body
    }

    override fun pop(key: String): String? = bodies.remove(key)
}
