package ru.pelraro.webcomponent.chrometabs

/**
 * Where a link opens: in a custom tab or in the browser.
 */
enum class OpenMode {
    CUSTOM_TAB, BROWSER
}
