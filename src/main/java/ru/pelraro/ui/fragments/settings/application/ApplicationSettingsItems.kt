package ru.pelraro.ui.fragments.settings.application

/**
 * The rows of the application settings screen.
 */
enum class ApplicationSettingsItems {
    NOTIFICATIONS,
    PRECACHE,
    SHOW_IMAGES,
    OPEN_LINKS_IN_BROWSER,
    SCREEN_ROTATION,
    PIN,
    SOUND,
    CONTACT_BACKUP,
    CALLER_IDENTIFICATION
}
