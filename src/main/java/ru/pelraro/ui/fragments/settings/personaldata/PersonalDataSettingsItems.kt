package ru.pelraro.ui.fragments.settings.personaldata

/**
 * The rows of the personal data settings screen.
 */
enum class PersonalDataSettingsItems {
    NAME_AND_AVATAR,
    PHONE_SETTINGS,
    SECURITY,
    DELETE_ACCOUNT,
    SIGNATURE
}
