/*
 * Holds one saved address with its label and the ids of its city and country. Every field is read
 * with a get accessor, so any missing key throws JSONException instead of falling back to a
 * default.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

public data class WebIdentityAddress(
    val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int
) {

    public constructor(json: JSONObject) : this(
        label = WebIdentityLabel(json.getJSONObject("label")),
        fullAddress = json.getString("full_address"),
        postalCode = json.getString("postal_code"),
        specifiedAddress = json.getString("specified_address"),
        id = json.getInt("id"),
        cityId = json.getInt("city_id"),
        countryId = json.getInt("country_id")
    )
}
