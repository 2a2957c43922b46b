package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The privacy screen: on or off as the server says.
 */
class PrivacyConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.PrivacyConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.PrivacyConfig
}
