/*
 * Describes one push message type: the mail categories it covers and its notification buttons,
 * with a separate list for wear devices.
 */
package ru.pelraro.config

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.util.push.NotificationUpdater

data class PushConfigurationType(
    val type: NotificationUpdater.PushMessageType,
    val categories: List<MailItemTransactionCategory>,
    val buttons: List<NotificationUpdater.PushAction>,
    val buttonsForWear: List<NotificationUpdater.PushAction>
)
