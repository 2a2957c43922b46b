/*
 * Lists the account kinds and parses text into one, ignoring case and falling back to the default
 * for null, blank or unmatched input.
 */
package ru.pelraro.auth

enum class AccountType {
    REGULAR,
    PDD,
    BIZ,
    SOCIAL,
    EXTERNAL,
    UNKNOWN;

    companion object {
        @JvmOverloads
        @JvmStatic
        fun from(value: String?, defaultValue: AccountType = UNKNOWN): AccountType {
            if (value.isNullOrBlank()) {
                return defaultValue
            }
            return values().firstOrNull { it.name.equals(value, true) } ?: defaultValue
        }
    }
}
