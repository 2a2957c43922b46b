/*
 * Requests the credentials for one app through the auth.getCredentialsForApp web method and turns
 * the response's tokens array into a list, returning an empty list when that array is absent.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.internal.WebApiRequest

import org.json.JSONObject

internal class AuthGetCredentialsForApp(appId: Long) : WebApiRequest<List<VkAuthAppCredentials>>("auth.getCredentialsForApp") {
    init {
        param("app_id", appId)
    }

    override fun parse(r: JSONObject): List<VkAuthAppCredentials> {
        val tokens = r.getJSONObject("response").optJSONArray("tokens")
        return if (tokens == null) {
            emptyList()
        } else {
            ArrayList<VkAuthAppCredentials>(tokens.length()).apply {
                for (i in 0 until tokens.length()) {
                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the array.
                    tokens.optJSONObject(i)?.also { item ->
                        add(VkAuthAppCredentials.parse(item))
                    }
                }
            }
        }
    }
}
