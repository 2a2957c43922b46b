package ru.pelraro.ui.fragments.settings.appearance

/**
 * The rows of the appearance settings screen.
 */
enum class AppearanceSettingsItems {
    PORTAL_MODE_TOGGLE,
    PORTAL_APPS_CHOOSER,
    DARK_THEME,
    THEME_PICKER,
    AVATAR_IN_MESSAGE_LIST,
    MESSAGE_SNIPPETS,
    ADS_SUBSCRIPTIONS,
    ADS_ENABLED,
    THREADS,
    PRIVACY
}
