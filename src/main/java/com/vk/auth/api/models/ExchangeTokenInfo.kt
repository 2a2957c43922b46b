/*
 * Parses a JSON object into profile data plus a notification count, handing the nested profile to
 * ProfileInfo.parse.
 */
package com.vk.auth.api.models

import org.json.JSONObject

class ExchangeTokenInfo(
    val profileInfo: ProfileInfo,
    val notificationsCount: Int
) {
    companion object {
        fun parse(json: JSONObject): ExchangeTokenInfo {
            // A missing notification_counter gives -1, while a missing profile object throws
            // JSONException.
            return ExchangeTokenInfo(
                ProfileInfo.parse(json.getJSONObject("profile")),
                json.optInt("notification_counter", -1)
            )
        }
    }
}
