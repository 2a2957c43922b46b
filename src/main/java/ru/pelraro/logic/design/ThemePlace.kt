package ru.pelraro.logic.design

/**
 * name is compared with placeName in the config to choose an image.
 */
sealed class ThemePlace(internal val name: String)
