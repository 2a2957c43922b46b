package com.vk.superapp.core.api.models

import org.json.JSONArray

/**
 * A field the sign-up still asks for, by its name in the server reply.
 */
enum class SignUpField(val serverName: String) {
    NAME("name"),
    FIRST_LAST_NAME("first_last_name"),
    GENDER("gender"),
    BIRTHDAY("birthday"),
    AVATAR("avatar"),
    PASSWORD("password");

    companion object {
        /** What a new sign-up asks for when the server names nothing. */
        val DEFAULT: List<SignUpField> = listOf(FIRST_LAST_NAME, GENDER, BIRTHDAY, PASSWORD)

        /** Unknown names are skipped; null for no array. */
        fun parse(fields: JSONArray?): List<SignUpField>? {
            fields ?: return null
            return (0 until fields.length()).mapNotNull { i ->
                val name = fields.optString(i)
                values().firstOrNull { it.serverName == name }
            }
        }
    }
}
