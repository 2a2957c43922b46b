package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Smart sorting: on or off as the server says.
 */
class SmartSortConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.SmartSortConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.SmartSortConfig
}
