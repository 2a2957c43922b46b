package com.vk.auth.api.models

import org.json.JSONObject

/**
 * A permission an app asks for, as auth.getAppScopes lists it.
 */
data class AppScope(val name: String, val title: String, val description: String) {

    companion object {
        fun parse(json: JSONObject) = AppScope(
            json.getString("name"),
            json.optString("title"),
            json.optString("description")
        )
    }
}
