package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ConfigurationSettingsMapper {
    fun map(from: Config.BonusOfflineSettings): Configuration.ConfigurationSettings = Settings(from.agreementUrl)

    private data class Settings(override val agreementURL: String) : Configuration.ConfigurationSettings
}
