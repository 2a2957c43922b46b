package ru.pelraro.ui.fragments.settings

/**
 * The account pages of the security settings that open on the web; preferenceKey names the row in
 * the settings click analytics.
 */
enum class AccountSettingsPreference(val preferenceKey: String) {
    RECOVERY("recovery"),
    GARAGE("garage"),
    OAUTH("oauth")
}
