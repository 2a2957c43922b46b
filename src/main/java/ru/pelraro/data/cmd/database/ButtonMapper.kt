package ru.pelraro.data.cmd.database

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.util.push.NotificationUpdater

/**
 * Picks the phone notification's buttons (not the wear ones) of a push type.
 */
internal object ButtonMapper : (PushConfigurationType) -> List<NotificationUpdater.PushAction> {
    override fun invoke(type: PushConfigurationType): List<NotificationUpdater.PushAction> = type.buttons
}
