package ru.pelraro.webcomponent.chrometabs

/**
 * Menu actions of the browser screen.
 */
interface ChromeTabsActions {
    fun openIn()

    fun copyLink()

    fun share()
}
