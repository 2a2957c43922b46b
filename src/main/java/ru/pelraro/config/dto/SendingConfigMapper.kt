package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Sending letters: the features the server turns on.
 */
class SendingConfigMapper {
    fun map(from: Config): Configuration.SendingConfig = Section(from.sendingConfig.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.SendingConfig
}
