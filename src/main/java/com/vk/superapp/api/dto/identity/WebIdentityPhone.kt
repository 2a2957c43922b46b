/*
 * Parses one labelled phone number from JSON; a missing label, number or id makes the org.json
 * getters throw.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityPhone(
    val label: WebIdentityLabel,
    val number: String,
    val id: Int
) {
    constructor(json: JSONObject): this(
        label = WebIdentityLabel(json.getJSONObject("label")),
        number = json.getString("number"),
        id = json.getInt("id")
    )
}
