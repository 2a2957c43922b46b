package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Mailbox cleanup: on or off as the server says.
 */
class CleanupConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.CleanupConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.CleanupConfig
}
