package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * Why an account is blocked, from the user_ban_info (or ban_info) object of a reply.
 */
data class BanInfo(
    val memberName: String?,
    val message: String?,
    val accessToken: String?,
    val secret: String?,
    val restoreUrl: String?
) {
    companion object {
        fun parse(json: JSONObject): BanInfo = BanInfo(
            json.optString("member_name", null),
            json.optString("message", null),
            json.optString("access_token", null),
            json.optString("secret", null),
            json.optString("restore_url", null)
        )
    }
}
