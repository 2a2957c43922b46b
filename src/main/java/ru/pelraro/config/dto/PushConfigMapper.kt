/*
 * Translates typed push groups from the settings into push configurations by matching configured
 * strings against enum values, skipping whatever does not match.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.PushConfigurationType as PushConfiguration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.push.NotificationUpdater

class PushConfigMapper {
    fun toPushConfigs(from: List<Config.TypedList>): List<PushConfiguration> {
        return from.mapNotNull { group ->
            val type = NotificationUpdater.PushMessageType.values().find { it.configurationName == group.type }
            // Category strings are uppercased with Locale.ENGLISH before being compared with enum
            // names, so lowercase names still match, and unknown categories are skipped.
            val categories = group.categories.mapNotNull { category -> MailItemTransactionCategory.values().find { it.name == category.uppercase(Locale.ENGLISH) } }
            if (type == null) return@mapNotNull null
            PushConfiguration(
                type,
                categories,
                toPushActions(group.buttons),
                toPushActions(group.buttonsForWear)
            )
        }
    }

    /**
     * Unknown button names are dropped, while order and duplicates are kept, so an empty or
     * entirely unknown list yields no actions.
     */
    private fun toPushActions(list: List<String>): List<NotificationUpdater.PushAction> {
        return list.mapNotNull { pushName ->
            NotificationUpdater.PushAction.values()
                .find { it.configurationName == pushName }
        }
    }
}
