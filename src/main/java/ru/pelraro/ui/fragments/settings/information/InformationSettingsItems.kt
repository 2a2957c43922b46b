package ru.pelraro.ui.fragments.settings.information

/**
 * The rows of the information settings screen.
 */
enum class InformationSettingsItems {
    HELP,
    RATE_APP,
    ABOUT,
    SHARE_TO_FRIENDS
}
