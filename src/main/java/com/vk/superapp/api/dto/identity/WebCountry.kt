/*
 * Holds a country; the JSON constructor reads only id (0 when absent) and title, leaving code and
 * phoneCode null and isImportant false.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

public data class WebCountry(
    val id: Int,
    val name: String?,
    val code: String?,
    val phoneCode: String?,
    val isImportant: Boolean
) {
    public constructor(jsonObject: JSONObject) : this(
        id = jsonObject.optInt("id"),
        name = jsonObject.optString("title"),
        code = null,
        phoneCode = null,
        isImportant = false
    )
}
