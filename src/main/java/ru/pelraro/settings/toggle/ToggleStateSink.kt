package ru.pelraro.settings.toggle

import ru.pelraro.arch.state.StateHolder

/**
 * Publishes a toggle's on/off state while observing is on.
 */
interface ToggleStateSink {
    val state: StateHolder<Boolean>

    fun startObserving()

    fun stopObserving()
}
