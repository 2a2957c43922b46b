/*
 * Parses a label from JSON; id falls back to 0 when absent, while name is required.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityLabel(
    val id: Int,
    val name: String
) {
    constructor(json: JSONObject): this(
        id = json.optInt("id", 0),
        name = json.getString("name")
    )
}
