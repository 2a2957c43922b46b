/*
 * Converts domain pattern entries into account settings items by matching each entry's id to a
 * Type name, ignoring case, and compiling its pattern string.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class AccountSettingsItemMapper {

    fun mapAccountSettings(from : List<AppSettings.Config.DomainPattern>): List<Configuration.AccountSettingsItem> {
        val settingsItems = mutableListOf<Configuration.AccountSettingsItem>()

        // An entry whose id matches no Type is dropped, so the output can be shorter than the
        // input; an invalid pattern makes Pattern.compile throw.
        from.forEach { pattern ->
            val type = Configuration.AccountSettingsItem.Type.values().firstOrNull {
                it.name.equals(pattern.id, true)
            }

            type?.let {
                Configuration.AccountSettingsItem(
                    type,
                    pattern.url,
                    Pattern.compile(pattern.pattern)
                )
            }?.also {
                settingsItems.add(it)
            }
        }
        return settingsItems
    }

}
