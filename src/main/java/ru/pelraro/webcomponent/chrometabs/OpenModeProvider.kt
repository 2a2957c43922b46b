package ru.pelraro.webcomponent.chrometabs

/**
 * Chooses the [OpenMode] of the next link; [create] asks [getOpenMode] each time.
 */
interface OpenModeProvider {
    fun getOpenMode(): OpenMode

    fun create(): OpenMode = getOpenMode()
}

typealias OpenModeFactory = OpenModeProvider

/**
 * Opens every link in a custom tab.
 */
class DefaultOpenModeFactory : OpenModeProvider {
    override fun getOpenMode(): OpenMode = OpenMode.CUSTOM_TAB
}
