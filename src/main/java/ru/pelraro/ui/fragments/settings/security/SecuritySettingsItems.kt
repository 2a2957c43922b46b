package ru.pelraro.ui.fragments.settings.security

/**
 * The rows of the login and security settings screen.
 */
enum class SecuritySettingsItems {
    RECOVERY,
    ADD_PHONE,
    GARAGE,
    OAUTH,
    AUTH_TYPE
}
