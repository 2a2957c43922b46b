package ru.pelraro.logic.plates

import ru.pelraro.utils.TimeProvider2

/**
 * The count an EventPlate compares with its bounds: a PlateChecks that the plate presenter reads
 * back with get() (the times a plate was shown).
 */
abstract class PlateSettings(check: PlateChecks) : PlateChecks by check {

    fun get(): Int = count

    class CounterSetting : PlateSettings {
        /**
         * 1 while the last event lies within periodInDays, else 0: a rule bounded to [0, 0] keeps
         * its plate away for that period after the event.
         */
        constructor(storage: StorageProvider.Storage, periodInDays: Int, time: TimeProvider2) :
                super(PlateChecks.PeriodCheck(storage, 0, periodInDays, time))

        /**
         * initialCount before the first event, step more with each: a rule bounded to [0, 0] keeps
         * its plate away for good once the event happened.
         */
        constructor(storage: StorageProvider.Storage, step: Int, initialCount: Int) :
                super(PlateChecks.StorageCheck(storage, step, initialCount))
    }

    /**
     * Counts every event, as launches and impressions are counted against a plate's bounds.
     */
    class BooleanSetting(storage: StorageProvider.Storage) : PlateSettings(PlateChecks.StorageCheck(storage))
}
