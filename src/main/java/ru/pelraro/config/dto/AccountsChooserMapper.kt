/*
 * Copies the accounts-chooser cycle flag from the settings object into an AccountsChooserConfig,
 * with no other change.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class AccountsChooserMapper {
    fun map(from: AppSettings.Config.AccountsChooser): Configuration.AccountsChooserConfig {
        return Configuration.AccountsChooserConfig(
            from.isAccountsChooserCycleEnabled
        )
    }
}
