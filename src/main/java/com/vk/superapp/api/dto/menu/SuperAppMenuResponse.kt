/*
 * Builds the menu's widgets, apps and refresh options from a JSON response, and merges a later
 * partial response into an earlier one. parse reads each array leniently, and mergeResponses
 * replaces widgets by type while keeping the base order and the base refresh options.
 */
package com.vk.superapp.api.dto.menu

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.widgets.SuperAppWidget
import org.json.JSONObject

data class SuperAppMenuResponse(
    val widgets: List<SuperAppWidget>,
    val apps: Set<WebApiApplication>,
    val updateOptions: UpdateOptions
) {
    companion object {
        fun parse(json: JSONObject): SuperAppMenuResponse {
            // A missing array gives an empty list, and entries that are not JSON objects are
            // dropped.
            val items = json.optJSONArray("items")?.let { itemsArray ->
                List(itemsArray.length()) { index ->
                    itemsArray.optJSONObject(index)?.let(SuperAppWidget.Companion::parse)
                }.filterNotNull()
            }.orEmpty()
            val miniApps = json.optJSONArray("mini_apps")?.let { itemsArray ->
                List(itemsArray.length()) { index ->
                    itemsArray.optJSONObject(index)?.let(WebApiApplication.CREATOR::parse)
                }.filterNotNull()
            }.orEmpty()
            val games = json.optJSONArray("games")?.let { itemsArray ->
                List(itemsArray.length()) { index ->
                    itemsArray.optJSONObject(index)?.let(WebApiApplication.CREATOR::parse)
                }.filterNotNull()
            }.orEmpty()
            val updateOptions = UpdateOptions.parse(json.optJSONObject("update_options"))
            // Mini apps and games go into one set, so an app equal to one already added appears
            // only once.
            return SuperAppMenuResponse(items, miniApps.toSet() + games.toSet(), updateOptions)
        }

        fun mergeResponses(
            baseResponse: SuperAppMenuResponse,
            updatedResponse: SuperAppMenuResponse
        ): SuperAppMenuResponse {
            // Each base widget is swapped for the first updated widget of the same type, and
            // updated widgets of new types are dropped: base [A, B] with update [B', C] gives [A,
            // B'].
            val updatedWidgets = baseResponse.widgets.map { baseWidget ->
                updatedResponse.widgets.find {
                    it.type == baseWidget.type
                } ?: baseWidget
            }
            val updatedApps = baseResponse.apps + updatedResponse.apps
            // Refresh options stay those of the base response, even when the update carries its
            // own.
            return SuperAppMenuResponse(updatedWidgets, updatedApps, baseResponse.updateOptions)
        }
    }
}
