package ru.pelraro.webcomponent.chrometabs

/**
 * Opens a url in a custom tab.
 */
interface CustomTabDelegate {
    fun open(url: String)

    fun openUrl(url: String) = open(url)
}
