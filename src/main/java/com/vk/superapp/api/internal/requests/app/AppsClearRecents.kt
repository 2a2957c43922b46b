/*
 * Clears the list of recently used apps, optionally for one platform.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Очищает список недавно использованных приложений.
 */
class AppsClearRecents(platform: String?) : WebApiRequest<Boolean>("apps.clearRecents") {

    init {
        // The platform param is sent only when it is non-null.
        platform?.let { param("platform", it) }
    }

    /**
     * The body is ignored, so any parsed reply yields true.
     */
    override fun parse(json: JSONObject): Boolean {
        return true
    }
}
