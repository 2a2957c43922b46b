/*
 * Handles a click on a settings row; NavigationPresenter is one kind.
 */
package ru.pelraro.settings.item

interface ItemPresenter {
    fun onClick()
}
