package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Video messages: on or off as the server says.
 */
class VideoMessageConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.VideoMessageConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.VideoMessageConfig
}
