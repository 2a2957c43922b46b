/*
 * Requests the current user's short profile and maps its response object to ProfileShortInfo.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.requests.VKRequest
import com.vk.auth.api.models.ProfileShortInfo
import org.json.JSONObject

/**
 * The signed-in user's name, phone and photo; sent with the user's access token.
 */
class AccountGetProfileShortInfo : VKRequest<ProfileShortInfo>("account.getProfileShortInfo") {

    override fun parse(r: JSONObject): ProfileShortInfo {
        // A reply with no response object throws a JSONException; absent fields and empty strings
        // both become null.
        val response = r.getJSONObject("response")
        return ProfileShortInfo(
            response.optString("first_name").ifEmpty { null },
            response.optString("last_name").ifEmpty { null },
            response.optString("phone").ifEmpty { null },
            response.optString("photo_200").ifEmpty { null }
        )
    }
}
