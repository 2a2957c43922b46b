package ru.pelraro.logic.design

/**
 * The place of the mail list's background image.
 */
object BackgroundPlace : ThemePlace("background")
