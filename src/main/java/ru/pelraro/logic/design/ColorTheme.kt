/*
 * Theme entry whose background is one solid color, stored as an int.
 */
package ru.pelraro.logic.design

internal class ColorTheme(theme: String, val color: Int) : Theme(theme) {
}
