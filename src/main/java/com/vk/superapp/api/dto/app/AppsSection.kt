package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * A catalog section: its id, apps, title, the server's total app count and how it is shown.
 */
data class AppsSection(
    val id: String,
    val apps: List<WebApiApplication>,
    val title: String,
    val count: Int,
    val viewType: ViewType
) {
    enum class ViewType {
        LIST_SIMPLE,
        LIST_CARDS,
        BANNERS;

        companion object {
            /**
             * Matches the server's lower-case name; anything else is LIST_SIMPLE.
             */
            fun parse(name: String?): ViewType = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: LIST_SIMPLE
        }
    }

    companion object {
        /**
         * Entries of "apps" that are not objects are skipped; count defaults to the apps parsed.
         */
        fun parse(json: JSONObject): AppsSection {
            val items = json.optJSONArray("apps")
            val apps = ArrayList<WebApiApplication>()
            if (items != null) {
                for (i in 0 until items.length()) {
                    items.optJSONObject(i)?.let { apps.add(WebApiApplication.CREATOR.parse(it)) }
                }
            }
            return AppsSection(
                id = json.optString("id"),
                apps = apps,
                title = json.optString("title"),
                count = json.optInt("count", apps.size),
                viewType = ViewType.parse(json.optString("view_type"))
            )
        }
    }
}
