/*
 * Fetches one app with extended data for the android platform and parses the first item of
 * response.items into a WebApiApplication.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Возвращает данные о приложении
 */
class AppsGet(appId: Long, ref: String? = null) : WebApiRequest<WebApiApplication>("apps.get") {

    init {
        addParam("app_id", appId)
        addParam("extended", 1)
        addParam("platform", "android")
        // ref is added only when given.
        ref?.let { addParam("ref", it) }
    }

    override fun parse(json: JSONObject): WebApiApplication {
        // An empty items array makes getJSONObject(0) throw instead of returning a value.
        return json.getJSONObject("response")
                .getJSONArray("items")
                .getJSONObject(0)
                .let { WebApiApplication.CREATOR.parse(it) }
    }
}
