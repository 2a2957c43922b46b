package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The toolbar features: on or off as the server says.
 */
class ToolbarConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.ToolbarConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.ToolbarConfig
}
