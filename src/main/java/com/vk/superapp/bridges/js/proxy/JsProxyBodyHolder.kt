package com.vk.superapp.bridges.js.proxy

/**
 * Bodies of requests the page sent through the proxy, kept by key until the request is replayed;
 * pop takes a body out, null when there is none.
 */
interface JsProxyBodyHolder {
    fun pop(key: String): String?
}
