/*
 * Searches applications through apps.search and turns the reply into an AppsSearchResponse. The
 * constructor fills the query, comma-joined filters, count and offset. Parse unwraps each item's
 * nested app object, parses it into a WebApiApplication, and pairs the list with the response's
 * count.
 */
package com.vk.superapp.api.requests.app

import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.core.extensions.join
import org.json.JSONArray
import org.json.JSONObject

internal class WebAppsSearch(
    query: String,
    filters: Collection<String> = setOf(TYPE_VK_APPS),
    offset: Int = 0,
    count: Int = 10
) : WebApiRequest<AppsSearchResponse>("apps.search") {

    companion object {
        const val TYPE_VK_APPS = "vk_apps"
    }

    init {
        addParam("q", query)
        // The default filter sends just vk_apps, while two filters become one comma-separated
        // value.
        addParam("filters", filters.join(","))
        addParam("count", count)
        addParam("offset", offset)
    }

    override fun parse(r: JSONObject): AppsSearchResponse {
        val apps = mutableListOf<WebApiApplication>()

        val response = r.getJSONObject("response")

        // Each item wraps the application in an "app" object
        val parsed = JSONArray()
        val items = response.getJSONArray("items")
        repeat(items.length()) {
            val item = items.getJSONObject(it)
            val app = item.getJSONObject("app")
            parsed.put(app)
        }

        apps += Array(parsed.length()) { i -> WebApiApplication.CREATOR.parse(parsed.optJSONObject(i)) }

        // Read straight from the response, independent of how many items were parsed above.
        val count = response.getInt("count")
        return AppsSearchResponse(apps, count)
    }
}
