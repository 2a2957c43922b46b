package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Search features: on or off as the server says.
 */
class SearchConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.SearchConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.SearchConfig
}
