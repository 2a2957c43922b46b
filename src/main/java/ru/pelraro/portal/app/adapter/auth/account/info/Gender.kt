package ru.pelraro.portal.app.adapter.auth.account.info

/**
 * Account holder's gender as stored in the account's user data.
 */
enum class Gender {
    MALE, FEMALE, UNKNOWN;

    companion object {
        /**
         * Case-insensitive by name; anything else, an empty string too, is UNKNOWN.
         */
        fun fromString(value: String): Gender =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
