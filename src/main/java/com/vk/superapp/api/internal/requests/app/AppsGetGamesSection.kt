/*
 * Loads one page of a catalog section for android, using offset and count for paging, and wraps
 * the parsed apps in an AppsSection tagged with the section id and a simple list view type.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Возвращает приложения раздела каталога
 * @param sectionId — идентификатор раздела каталога
 * @param offset — смещение, необходимое для получения определённого подмножества приложений
 * @param count — максимальное количество необходимых приложений
 */
class AppsGetGamesSection(val sectionId: String, val offset: Int = 0, val count: Int = 20) :
    WebApiRequest<AppsSection>("apps.getCatalog") {
    init {
        param("section_id", sectionId)
        // With the defaults of offset 0 and count 20, the first call covers items 0 to 19, and the
        // next page would use offset 20.
        param("offset", offset)
        param("count", count)
        param("platform", "android")
    }

    override fun parse(json: JSONObject): AppsSection {
        val response = json.getJSONObject("response")
        val itemsResponse = response.getJSONArray("items")
        val list = itemsResponse?.run {
            ArrayList<WebApiApplication>(length()).apply {
                for (i in 0 until length()) {
                    // Entries that are not JSON objects are skipped rather than failing the whole
                    // page.
                    optJSONObject(i)?.let {
                        add(WebApiApplication.CREATOR.parse(it))
                    }
                }
            }
        }
        val apps = list ?: emptyList()
        // total comes from response.count, not from apps.size.
        val total = response.getInt("count")
        return AppsSection(sectionId, apps, "", total, AppsSection.ViewType.LIST_SIMPLE)
    }
}
