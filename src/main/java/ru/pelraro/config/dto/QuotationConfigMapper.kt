package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Quoting in replies: on or off as the server says.
 */
class QuotationConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.QuotationConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.QuotationConfig
}
