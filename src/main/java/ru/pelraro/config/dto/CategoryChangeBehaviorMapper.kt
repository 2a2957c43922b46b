package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Changing a letter's category: on or off as the server says.
 */
class CategoryChangeBehaviorMapper {
    fun map(from: Config.FeatureToggle): Configuration.CategoryChangeBehavior = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.CategoryChangeBehavior
}
