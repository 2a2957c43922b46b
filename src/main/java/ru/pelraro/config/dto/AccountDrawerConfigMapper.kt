package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The account drawer: the features the server turns on.
 */
class AccountDrawerConfigMapper {
    fun map(from: Config): Configuration.AccountDrawerConfig = Section(from.accountDrawerConfig.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.AccountDrawerConfig
}
