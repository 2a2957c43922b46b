package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The voice assistant: on or off as the server says.
 */
class MarusiaConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.MarusiaConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.MarusiaConfig
}
