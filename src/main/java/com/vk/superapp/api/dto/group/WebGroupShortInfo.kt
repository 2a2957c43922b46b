/*
 * Converts a group's JSON record into a short-info value and back. The base fields go through
 * WebGroup.fromJson on the same object, and photos use width-suffixed keys.
 */
package com.vk.superapp.api.dto.group

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONException
import org.json.JSONObject

data class WebGroupShortInfo(
    val info: WebGroup,
    val screenName: String,
    val isClosed: Int,
    val type: String,
    val isMember: Int,
    val description: String,
    val photo: WebImage,
) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebGroupShortInfo {
            // The getters for screen_name, is_closed and type throw JSONException when a key is
            // absent or of the wrong type. The other fields fall back to defaults.
            return WebGroupShortInfo(
                info = WebGroup.fromJson(json),
                screenName = json.getString("screen_name"),
                isClosed = json.getInt("is_closed"),
                type = json.getString("type"),
                isMember = json.optInt("is_member"),
                description = json.optString("description"),
                photo = WebImage.CREATOR.parse("photo_", json),
            )
        }
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", info.id)
        json.put("name", info.name)
        json.put("screen_name", screenName)
        json.put("is_closed", isClosed)
        json.put("type", type)
        json.put("is_member", isMember)
        json.put("description", description)
        // info.photo is not written itself. A 100-wide image becomes photo_100, which is the key
        // WebGroup.fromJson reads back as the photo.
        for (image in photo.images) {
            json.put("photo_${image.width}", image.url)
        }
        return json
    }
}
