/*
 * Builds the rule that governs the mute-notification plate as a CompositeCondition of three
 * conditions. The conditions share one persistent storage and one in-memory storage.
 */
package ru.pelraro.config.dto

import java.util.ArrayList

import ru.pelraro.logic.plates.StorageProvider
import ru.pelraro.logic.plates.PlateChecks
import ru.pelraro.logic.plates.NotificationPromoRule as PlateCondition
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

class MutePlatesMapper(
        private val storageProvider: StorageProvider,
        private val time: TimeProvider2
) {

    fun map(from: AppSettings.Config.MuteSettings): PlateCondition {
        val plates = ArrayList<PlateCondition>()
        // Both storages are requested under the same key that PlateIdCondition receives below.
        val id = storageProvider.getPersistentStorage("mute_notification_plate_id", "")
        val inMemoryStorage = storageProvider.getInMemoryStorage("mute_notification_plate_id", "")
        // The first condition pairs IMPRESSION events with a PeriodCheck over from.periodInDays on
        // the persistent storage.
        plates.add(ru.pelraro.logic.plates.EventsCondition(
                0,
                0,
                EventsAcceptor.Event.IMPRESSION,
                PlateChecks.PeriodCheck(id, 0, from.periodInDays, time),
                time,
                inMemoryStorage))
        plates.add(ru.pelraro.logic.plates.PlateIdCondition("mute_notification_plate_id"))
        // The second argument is impressionsLimit - 1, so a limit of 3 passes 2.
        plates.add(ru.pelraro.logic.plates.EventsCondition(
                0,
                from.impressionsLimit - 1,
                EventsAcceptor.Event.IMPRESSION,
                PlateChecks.StorageCheck(id),
                time,
                inMemoryStorage))
        // The three conditions are passed in the order they were added.
        return ru.pelraro.logic.plates.CompositeCondition(*plates.toTypedArray())
    }
}
