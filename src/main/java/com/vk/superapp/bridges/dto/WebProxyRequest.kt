package com.vk.superapp.bridges.dto

import android.net.Uri

/**
 * A WebView request to serve, with the proxy chosen for it, if any.
 */
data class WebProxyRequest(
    val url: Uri,
    val method: String,
    val headers: Map<String, String>,
    val proxy: WebProxyInfo?
)
