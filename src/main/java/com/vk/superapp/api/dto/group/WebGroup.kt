/*
 * Holds a group's id, name and photo, parsed from JSON.
 */
package com.vk.superapp.api.dto.group

import org.json.JSONObject

class WebGroup(val id: Long, var name: String, var photo: String) {
    companion object {
        /**
         * Missing keys do not throw here, because optLong and optString fall back to defaults.
         */
        fun fromJson(gr: JSONObject): WebGroup {
            val id = gr.optLong("id")
            val title = gr.optString("name")
            val photo = gr.optString("photo_100")
            return WebGroup(id, title, photo)
        }
    }
}
