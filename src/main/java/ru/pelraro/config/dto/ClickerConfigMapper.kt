package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The clicker: on or off as the server says.
 */
class ClickerConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.ClickerConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.ClickerConfig
}
