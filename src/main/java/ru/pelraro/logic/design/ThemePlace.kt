/*
 * Screen place key; its name must match an image's placeName in config.
 */
package ru.pelraro.logic.design

abstract class ThemePlace(internal val name: String)
