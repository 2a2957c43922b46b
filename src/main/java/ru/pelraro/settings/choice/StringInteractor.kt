package ru.pelraro.settings.choice

import ru.pelraro.arch.state.StateHolder

/**
 * A string setting: its current value as state, how a new value is saved, and the dialog hook.
 */
interface StringInteractor {
    val state: StateHolder<String>

    fun saveValue(value: String)

    fun onDialogShown()
}
