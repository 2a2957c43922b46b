package com.vk.api.sdk

import android.content.Context

/**
 * Settings of the API client. The host, device id and custom endpoint are lazy, so they are
 * computed on the first request that needs them.
 */
data class VKApiConfig(
    val context: Context,
    val appId: Int,
    val validationHandler: VKApiValidationHandler?,
    val apiVersion: String,
    val okHttpProvider: VKOkHttpProvider,
    val hostProvider: Lazy<String>,
    val lang: String,
    val keyValueStorage: VKKeyValueStorage,
    val deviceId: Lazy<String>,
    val customApiEndpoint: Lazy<String> = lazy { "" }
) {
    val version: String
        get() = apiVersion
}
