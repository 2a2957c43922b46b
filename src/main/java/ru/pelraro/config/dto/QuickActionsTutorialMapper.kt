package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The quick actions tutorial: on or off as the server says.
 */
class QuickActionsTutorialMapper {
    fun map(from: Config.FeatureToggle): Configuration.QuickActionsTutorial = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.QuickActionsTutorial
}
