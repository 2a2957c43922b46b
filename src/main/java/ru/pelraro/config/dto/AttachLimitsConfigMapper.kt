package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Attachment limits: on or off as the server says.
 */
class AttachLimitsConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.AttachLimitsConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.AttachLimitsConfig
}
