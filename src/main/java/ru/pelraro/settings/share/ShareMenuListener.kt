package ru.pelraro.settings.share

/**
 * Receives the id of the share target the user picked.
 */
interface ShareMenuListener {
    fun onItemSelected(itemId: Int)

    fun onShareSelected(id: Int) = onItemSelected(id)
}
