/*
 * Parses a limit of a given type, with its max_count, from JSON; both keys are required.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityLimit(
    val type: String,
    val maxCount: Int
) {
    constructor(json: JSONObject): this(
        type = json.getString("type"),
        maxCount = json.getInt("max_count")
    )
}
