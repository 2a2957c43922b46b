package ru.pelraro.logic.navigation

/**
 * The navigation service as NavigationSetup registers it and LazyServices hands it to the feature
 * components.
 */
interface Navigator : ContactFilterNavigator
