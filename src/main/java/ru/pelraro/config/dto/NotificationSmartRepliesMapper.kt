package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Smart replies in notifications: on or off as the server says.
 */
class NotificationSmartRepliesMapper {
    fun map(from: Config.FeatureToggle): Configuration.NotificationSmartReplies = SmartReplies(from.isEnabled, 300, 3)

    private data class SmartReplies(override val isEnabled: Boolean, override val intervalSeconds: Int,
                                    override val requestsAmountLimit: Int) : Configuration.NotificationSmartReplies
}
