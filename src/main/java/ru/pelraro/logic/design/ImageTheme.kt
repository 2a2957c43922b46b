/*
 * Theme entry whose background is an image loaded from the stored URI.
 */
package ru.pelraro.logic.design

internal class ImageTheme(theme: String, val uri: String) : Theme(theme) {
}
