/*
 * Maps a card type string to a constant; from() checks each constant's type in turn and returns
 * UNKNOWN when none matches, e.g. "fax".
 */
package com.vk.superapp.api.dto.identity

public enum class WebIdentityCard(public val type: String) {
    PHONE("phone"),
    EMAIL("email"),
    ADDRESS("address"),
    UNKNOWN("");

    public companion object {
        public fun from(type: String): WebIdentityCard {
            return values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
