/*
 * Asks for an embedded view URL for an app and a target url, passing ref along, and returns
 * response.view_url as a string.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetEmbeddedUrl(appId: Long, url: String, ref: String? = null) : WebApiRequest<String>("apps.getEmbeddedUrl") {
    init {
        addParam("app_id", appId)
        addParam("url", url)
        addParam("ref", ref)
    }

    override fun parse(json: JSONObject): String {
        return json.getJSONObject("response")
                .getString("view_url")
    }
}
