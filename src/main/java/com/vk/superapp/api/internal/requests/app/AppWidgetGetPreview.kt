/*
 * Requests a widget preview for an app in a community, sending group, app, code and type, and
 * returns the inner response object unchanged.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppWidgetGetPreview(groupId: Long, appId: Long, code: String, type: String) : WebApiRequest<JSONObject>("appWidgets.getWidgetPreview") {

    init {
        param("group_id", groupId)
        param("app_id", appId)
        param("code", code)
        param("type", type)
    }

    override fun parse(json: JSONObject): JSONObject {
        return json.getJSONObject("response")
    }
}
