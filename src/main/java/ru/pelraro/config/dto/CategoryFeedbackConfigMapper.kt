package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Feedback on letter categories: on or off as the server says.
 */
class CategoryFeedbackConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.CategoryFeedbackConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.CategoryFeedbackConfig
}
