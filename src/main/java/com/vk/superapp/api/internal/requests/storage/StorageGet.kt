/*
 * Reads stored values for the given keys of one app through storage.get and returns the raw
 * response array.
 */
package com.vk.superapp.api.internal.requests.storage

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONArray
import org.json.JSONObject

internal class StorageGet(
    keys: Array<String>,
    appId: Long,
    global: Boolean
) : WebApiRequest<JSONArray>("storage.get") {
    init {
        param("keys", keys)
        param("app_id", appId)
        // The boolean goes out as 1 or 0.
        param("global", if (global) 1 else 0)
    }

    override fun parse(r: JSONObject): JSONArray = r.getJSONArray("response")
}
