package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * What the browser presenter knows of the page it shows: the app (null when none), its ids and the
 * links to load.
 */
internal interface VkUiDataProvider {
    val app: WebApiApplication?

    var location: String?

    fun getAppId(): Long

    fun getDialogId(): Int?

    fun getLinkToLoad(): String

    fun getUrlToLoad(): String?

    fun isFavorite(): Boolean

    fun isHtmlGame(): Boolean
}
