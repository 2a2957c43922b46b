package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiData

/**
 * Data of a plain page: no app, so it is never a favourite or a game, and the link is the url
 * itself with the current location appended.
 */
internal class VkUiPageDataProvider(
    private val data: VkUiData.Page
) : VkUiDataProvider {

    override val app: WebApiApplication? = null

    override var location: String? = null

    override fun getAppId(): Long = data.appId

    override fun getDialogId(): Int? = null

    override fun getLinkToLoad(): String = (data.urlToLoad ?: "") + (location ?: "")

    override fun getUrlToLoad(): String? = data.urlToLoad

    override fun isFavorite(): Boolean = false

    override fun isHtmlGame(): Boolean = false
}
