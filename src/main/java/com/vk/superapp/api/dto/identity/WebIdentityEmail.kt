/*
 * Parses one labelled email entry from JSON; a missing label, email or id makes the org.json
 * getters throw.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityEmail(
    val label: WebIdentityLabel,
    val email: String,
    val id: Int
) {
    constructor(json: JSONObject): this(
        label = WebIdentityLabel(json.getJSONObject("label")),
        email = json.getString("email"),
        id = json.getInt("id")
    )
}
