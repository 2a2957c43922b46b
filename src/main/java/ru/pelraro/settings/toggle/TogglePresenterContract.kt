/*
 * A toggle's presenter, told through onClick that the toggle was clicked.
 */
package ru.pelraro.settings.toggle

interface TogglePresenterContract {
    fun onClick()
}
