package ru.pelraro.webcomponent.chrometabs

/**
 * Told which custom tab menu action the user took.
 */
interface CustomTabActionListener {
    fun onCopy()

    fun onOpen()

    fun onShare()
}
