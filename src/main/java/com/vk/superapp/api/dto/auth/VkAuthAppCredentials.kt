/*
 * Holds a signed-in user's token and profile fields, built from a JSON object only through parse.
 */
package com.vk.superapp.api.dto.auth

import org.json.JSONObject

data class VkAuthAppCredentials(
    val token: String,
    val ttlSeconds: Int,
    val uuid: String,
    val firstName: String,
    val lastName: String,
    val phone: String?,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val serviceInfo: String?
) {
    companion object {
        /**
         * getString throws JSONException when token or uuid is absent, so only those two are
         * required; a missing ttl becomes 0, missing names become empty strings, and missing
         * phone, photo or service_info fields become null.
         */
        fun parse(json: JSONObject): VkAuthAppCredentials {
            return VkAuthAppCredentials(
                token = json.getString("token"),
                ttlSeconds = json.optInt("ttl", 0),
                uuid = json.getString("uuid"),
                firstName = json.optString("first_name", ""),
                lastName = json.optString("last_name", ""),
                phone = json.optString("phone", null),
                photo50 = json.optString("photo_50", null),
                photo100 = json.optString("photo_100", null),
                photo200 = json.optString("photo_200", null),
                serviceInfo = json.optString("service_info", null),
            )
        }
    }
}
