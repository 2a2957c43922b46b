package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * AMP letters: on or off as the server says.
 */
class AmpConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.AmpConfig = Section(from.isEnabled)

    private data class Section(override val isEnabled: Boolean) : Configuration.AmpConfig
}
