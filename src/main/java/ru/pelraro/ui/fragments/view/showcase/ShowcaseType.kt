package ru.pelraro.ui.fragments.view.showcase

/**
 * The showcases a screen can show once: the first run of the mail portal.
 */
enum class ShowcaseType {
    FIRST_RUN
}
