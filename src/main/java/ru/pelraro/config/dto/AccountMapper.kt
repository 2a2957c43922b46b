/*
 * Copies the enabled flag and account count from a config's badge settings into an
 * AccountBadgeConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class AccountMapper {

    fun mapAccount(from: AppSettings.Config): Configuration.AccountBadgeConfig = with(from.badgeConfig) {
        Configuration.AccountBadgeConfig(isEnabled, accountsCount)
    }
}
