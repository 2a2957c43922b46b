/*
 * Copies four feature flags from the flag set into Configuration.SkillsConfig by position, so
 * their order must match the constructor's parameters.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class SkillsConfigMapper {
    fun toSkillsConfig(from: AppSettings.Config.FlagSet): Configuration.SkillsConfig {
        return Configuration.SkillsConfig(
            from.isMarusiaEnabled,
            from.isAnonSessionEnabled,
            from.isMailRuSkillEnabled,
            from.isWelcomeLogoEnabled
        )
    }
}
