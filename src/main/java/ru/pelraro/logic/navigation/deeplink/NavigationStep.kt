package ru.pelraro.logic.navigation.deeplink

import ru.pelraro.logic.navigation.NavigationResult

/**
 * One way of opening a URL that a navigation tries; null when it does not apply.
 */
interface NavigationStep {
    fun resolve(url: String): NavigationResult?
}
