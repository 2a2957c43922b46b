package com.vk.superapp.browser.internal.utils.proxy

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.vk.superapp.bridges.dto.WebProxyInfo
import com.vk.superapp.bridges.dto.WebProxyRequest
import com.vk.superapp.bridges.js.proxy.JsProxyBodyHolder

internal interface WebProxyDelegate {
    /**
     * Holds JS-side request bodies, looked up by the key after the proxy marker.
     */
    val bodyHolder: JsProxyBodyHolder

    /**
     * Returns proxy info only when the request should be proxied, otherwise null.
     */
    fun checkProxyInfo(request: WebResourceRequest?): WebProxyInfo?

    /**
     * Intercepts a proxied [WebProxyRequest] and returns a custom [WebResourceResponse] instance.
     * @param request [WebProxyRequest] object that contains all required info about http request.
     * @return [WebResourceResponse] instance if interception was fired otherwise null.
     */
    fun interceptRequest(request: WebProxyRequest): WebResourceResponse?

    fun lock()

    fun unlock()
}
