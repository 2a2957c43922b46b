package ru.pelraro.logic.design

/**
 * Single shared instance: a Kotlin object, since Java cannot extend the sealed Theme.
 */
internal object DefaultDesign : Theme("default")
