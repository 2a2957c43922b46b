/*
 * Answers data-provider queries for a VK mini app from the App record it holds. Because data is a
 * var, replacing it changes every later answer. Location is kept apart from data and used only
 * when building the link.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiData

internal class VkUiAppDataProvider(
    internal var data: VkUiData.App
) : VkUiDataProvider {

    /**
     * Read from the current data on each access, like the getters
     * below.
     */
    override val app: WebApiApplication get() = data.app

    override fun getAppId(): Long = data.app.id

    override fun getDialogId(): Int? = data.dialogId

    override fun getLinkToLoad(): String {
        val app = data.app
        // A community id of 0 adds nothing. Otherwise the community id follows the app id after an
        // underscore: app 123 with community 45 gives app123_45. Location is then appended as is.
        val grp = if (app.communityId != 0L) "_${app.communityId}" else ""
        val loc = location ?: ""
        return "https://vk.com/app${app.id}$grp$loc"
    }

    override fun getUrlToLoad(): String? = data.urlToLoad
    override fun isFavorite(): Boolean = data.app.isFavorite
    override fun isHtmlGame(): Boolean = data.app.isHtmlGame()

    override var location: String? = null
}
