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
     * Whether an event fell within the last periodInDays: 1 while the last stored event time is
     * that recent, initialCount once the period has passed. It keeps only the time, so it can
     * share its storage with a StorageCheck that keeps the count.
     */
    class PeriodCheck(
        private val storage: StorageProvider.Storage,
        private val initialCount: Int,
        private val periodInDays: Int,
        private val time: TimeProvider2
    ) : PlateChecks {
        override val count: Int
            get() = if (storage.lastTime > 0 && time.currentTimeMillis - storage.lastTime < TimeUnit.DAYS.toMillis(periodInDays.toLong())) 1 else initialCount

        override fun onEvent() {
            storage.lastTime = time.currentTimeMillis
        }
    }

    /**
     * Counts every event ever stored: initialCount before the first, step more with each.
     */
    class StorageCheck @JvmOverloads constructor(
        private val storage: StorageProvider.Storage,
        private val step: Int = 1,
        private val initialCount: Int = 0
    ) : PlateChecks {
        override val count: Int
            get() = initialCount + storage.count

        override fun onEvent() {
            storage.count = storage.count + step
        }
    }
}
