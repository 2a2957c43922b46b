package ru.pelraro.logic.content

/**
 * State of a loaded list: whether it has items, whether it is shown, and whether its items changed.
 */
data class ListState(val hasItems: Boolean, val visible: Boolean, val changed: Boolean)
