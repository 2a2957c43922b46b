/*
 * Copies the tech-stat settings into a TechStatConfig field by field, turning the forbidden keys
 * into a set so duplicates collapse.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class TechStatMapper {
    fun map(from: Config.TechStatSettings): Configuration.TechStatConfig = Configuration.TechStatConfig(
        from.isActivityEnabled, from.isFragmentEnabled, from.activityThreshold, from.fragmentThreshold, from.forbiddenKeys.toSet()
    )
}
