/*
 * The promo toggle becomes a NotificationPromoRule. When it is off, the rule never applies. When
 * it is on, the rule is an EventsCondition on the ACTION event, with persistent and in-memory
 * storage both under the key notification_promo.
 */
package ru.pelraro.config.dto

import android.content.Context
import ru.pelraro.logic.plates.EventsCondition
import ru.pelraro.logic.plates.NotificationPromoRule
import ru.pelraro.logic.plates.PlateChecks
import ru.pelraro.logic.plates.StorageProvider
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

/**
 * The notification promo is shown while it is on and until the user has acted on it once.
 */
class NotificationPromoRuleMapper(private val storageProvider: StorageProvider, private val time: TimeProvider2) {
    fun map(from: Config.FeatureToggle): NotificationPromoRule {
        if (!from.isEnabled) {
            return Off
        }
        // The enum name is also the storage sub-key, so renaming ACTION would point the rule at
        // new, empty storage.
        val action = EventsAcceptor.Event.ACTION.name
        return EventsCondition(
            0, 0, EventsAcceptor.Event.ACTION,
            PlateChecks.StorageCheck(storageProvider.getPersistentStorage("notification_promo", action)),
            time, storageProvider.getInMemoryStorage("notification_promo", action)
        )
    }

    /**
     * This is a singleton, since the disabled rule holds no state and ignores every event.
     */
    private object Off : NotificationPromoRule {
        override fun isApplicable(context: Context): Boolean = false

        override fun onEvent(event: EventsAcceptor.Event) {}
    }
}
