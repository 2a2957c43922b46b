package ru.pelraro.logic.design

/**
 * Single shared instance: a Kotlin object, since Java cannot extend the sealed ThemePlace.
 */
object BackgroundDesign : ThemePlace("background") {
    @JvmField
    val BACKGROUND: BackgroundDesign = this
}
