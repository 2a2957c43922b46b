/*
 * A screen that displays the list of items of type T it is given.
 */
package ru.pelraro.settings.screen

interface ItemsView<T> {
    fun showItems(items: List<T>)
}
