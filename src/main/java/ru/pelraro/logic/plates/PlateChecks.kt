package ru.pelraro.logic.plates

import java.util.concurrent.TimeUnit
import ru.pelraro.utils.TimeProvider2

/**
 * The count an event rule compares with its bounds, and how an event changes it.
 */
interface PlateChecks {
    val count: Int

    fun onEvent()

    /**
     * Counts the events of the last periodInDays; once the period since the last event has
     * passed, the count is back at initialCount.
     */
    class PeriodCheck(
        private val storage: StorageProvider.Storage,
        private val initialCount: Int,
        private val periodInDays: Int,
        private val time: TimeProvider2
    ) : PlateChecks {
        override val count: Int
            get() = if (time.currentTimeMillis - storage.lastTime < TimeUnit.DAYS.toMillis(periodInDays.toLong())) storage.count else initialCount

        override fun onEvent() {
            storage.count = count + 1
            storage.lastTime = time.currentTimeMillis
        }
    }

    /**
     * Counts every event ever stored.
     */
    class StorageCheck(private val storage: StorageProvider.Storage) : PlateChecks {
        override val count: Int
            get() = storage.count

        override fun onEvent() {
            storage.count = storage.count + 1
        }
    }
}
