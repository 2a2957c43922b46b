/*
 * A toggle view that shows whichever enabled state it is handed.
 */
package ru.pelraro.settings.toggle

interface ToggleViewContract {
    fun showState(enabled: Boolean)
}
