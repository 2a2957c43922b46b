package ru.pelraro.config.dto

import ru.pelraro.logic.plates.StorageProvider
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider2

/**
 * Builds the message list plates of the configuration. The storage and the time keep the plates'
 * counters and periods.
 */
class PlatesMapper(
        private val storageProvider: StorageProvider,
        private val timeProvider: TimeProvider2
) {

    // The plates section of the settings holds only its on/off values and no plate of its own, so
    // no configured plate is built: the list is empty and the presenter adds its own plates.
    fun map(from: AppSettings.Config.RedesignPaymentPlatesSettings?): Collection<Plate> = ArrayList()
}
