/*
 * Copies the notification switch and the update period from the interval settings into a
 * NotificationConfig, with no conversion.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings
import ru.pelraro.notification.NotificationConfig

internal class NotificationMapper {
    fun toNotificationConfig(from: AppSettings.Config.IntervalSetting): NotificationConfig {
        return NotificationConfig(
            from.isNotificationEnabled,
            from.updatePeriod
        )
    }
}
