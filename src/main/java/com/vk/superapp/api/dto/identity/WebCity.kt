/*
 * Holds a city read from a JSON object that must contain id and title. Equality and hashing use
 * only id, so two cities with equal ids but different titles count as the same.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

public data class WebCity(
    val id: Int,
    val title: String,
    val area: String,
    val region: String,
    val isImportant: Boolean
) {

    public constructor(o: JSONObject) : this(
        id = o.getInt("id"),
        title = o.getString("title"),
        area = o.optString("area"),
        region = o.optString("region"),
        isImportant = o.optInt("important") == 1
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        other as WebCity
        return id == other.id
    }

    override fun hashCode(): Int = id
}
