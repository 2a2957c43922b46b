/*
 * Pages through one app's storage key names with storage.getKeys, using offset and count, and
 * returns the raw response array.
 */
package com.vk.superapp.api.internal.requests.storage

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONArray
import org.json.JSONObject

internal class StorageGetKeys(
    appId: Long,
    global: Boolean,
    offset: Int,
    count: Int
) : WebApiRequest<JSONArray>("storage.getKeys") {
    init {
        param("app_id", appId)
        // The boolean is sent as 1 or 0.
        param("global", if (global) 1 else 0)
        param("offset", offset)
        param("count", count)
    }

    override fun parse(r: JSONObject): JSONArray = r.getJSONArray("response")
}
