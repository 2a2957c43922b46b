package ru.pelraro.settings.checkbox

import ru.pelraro.arch.state.StateHolder

/**
 * A boolean setting: its current value as state, and the action that flips it.
 */
interface PortalSettingsView {
    val state: StateHolder<Boolean>

    fun toggle()
}
