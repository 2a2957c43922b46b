/*
 * Handles a click on a share item, given by the item's id.
 */
package ru.pelraro.settings.share

interface SharePresenter {
    fun onClick(id: Int)
}
