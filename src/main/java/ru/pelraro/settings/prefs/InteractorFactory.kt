/*
 * Creates, for each preference key, the sink that publishes a toggle's state.
 */
package ru.pelraro.settings.prefs

import ru.pelraro.settings.toggle.ToggleStateSink

interface InteractorFactory {
    fun createInteractor(prefKey: String): ToggleStateSink
}
