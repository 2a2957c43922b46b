package com.vk.auth.api.commands

import com.vk.auth.api.models.AppScope
import org.json.JSONObject

/**
 * Expects an "items" array under "response". A missing key throws JSONException, and an empty
 * array yields an empty list.
 */
internal class GetAppScopesCommand(
    clientId: Int,
    clientSecret: String
) : BaseAuthRequest<List<AppScope>>("auth.getAppScopes", clientId, clientSecret) {

    override fun parse(r: JSONObject): List<AppScope> {
        val scopes = ArrayList<AppScope>()
        val items = r
            .getJSONObject("response")
            .getJSONArray("items")

        for (i in 0 until items.length()) {
            val jsonObjectItem = items.getJSONObject(i)

            val scope = AppScope.parse(jsonObjectItem)
            scopes.add(scope)
        }

        return scopes
    }

}
