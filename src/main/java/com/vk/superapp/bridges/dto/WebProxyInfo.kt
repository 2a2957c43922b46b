package com.vk.superapp.bridges.dto

import android.net.Uri

/**
 * The proxy a request goes through: its URL (whose host replaces the request's) and the headers
 * it adds.
 */
data class WebProxyInfo(
    val url: Uri,
    val headers: Map<String, String>? = null
)
