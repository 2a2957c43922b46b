/*
 * Parses a user's id, names, privacy flags and photo from a JSON object into an immutable value,
 * with no Parcel support.
 */
package com.vk.superapp.api.dto.user

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONException
import org.json.JSONObject

data class UserShortInfo(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage
) {
    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): UserShortInfo {
            // Each get call throws JSONException when its key is absent or holds the wrong type,
            // so all five of these fields are required.
            val userId = json.getInt("id")
            val userFirstName = json.getString("first_name")
            val userLastName = json.getString("last_name")
            val isClosed = json.getBoolean("is_closed")
            val canAccessClosed = json.getBoolean("can_access_closed")
            // Hands the whole object and the "photo_" prefix to WebImage's parser.
            val webImages = WebImage.CREATOR.parse("photo_", json)
            return UserShortInfo(
                userId,
                userFirstName,
                userLastName,
                isClosed,
                canAccessClosed,
                webImages
            )
        }
    }
}
