package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * Whether the letter view settings are turned on.
 */
class MailViewSettingsMapper {
    fun map(from: Config.FeatureToggle): Boolean = from.isEnabled
}
