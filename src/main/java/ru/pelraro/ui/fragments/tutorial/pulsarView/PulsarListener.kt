package ru.pelraro.ui.fragments.tutorial.pulsarView

/**
 * Told when a pulse has changed and must be drawn again.
 */
interface PulsarListener {
    fun update()
}
