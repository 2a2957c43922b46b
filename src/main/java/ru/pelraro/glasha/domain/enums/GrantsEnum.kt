package ru.pelraro.glasha.domain.enums

import java.util.Locale

/**
 * What the owner of a shared folder lets its other users do, by the key the server names the
 * grant with. A key not listed here is UNKNOWN.
 */
enum class GrantsEnum {
    READ, WRITE, DELETE, UNKNOWN;

    companion object {
        @JvmStatic
        fun fromString(name: String): GrantsEnum =
            values().firstOrNull { it != UNKNOWN && it.name == name.uppercase(Locale.ROOT) } ?: UNKNOWN
    }
}
