/*
 * Describes what a VK web view should load. It is either a plain page with an app id defaulting to
 * UNKNOWN_APP_ID (-1), or a full app with source, dialog id and original URL.
 */
package com.vk.superapp.browser.internal.delegates.data

import com.vk.superapp.api.dto.app.WebApiApplication

sealed class VkUiData {
    internal data class Page(
        var urlToLoad: String?,
        val appId: Long = UNKNOWN_APP_ID
    ) : VkUiData()

    internal data class App(
        var app: WebApiApplication,
        var urlToLoad: String?,
        val source: String? = null,
        var dialogId: Int? = null,
        val originalUrl: String? = null
    ) : VkUiData()

    companion object {
        const val UNKNOWN_APP_ID = -1L
    }
}
