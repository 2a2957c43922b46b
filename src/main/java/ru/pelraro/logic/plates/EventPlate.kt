package ru.pelraro.logic.plates

import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

/**
 * The event rule as the plate presenter builds it: an EventsCondition whose count is a
 * PlateSettings the presenter can read back.
 */
class EventPlate(
    min: Int,
    max: Int,
    event: EventsAcceptor.Event,
    val counter: PlateSettings,
    time: TimeProvider2,
    timePreference: InMemoryStorage
) : EventsCondition(min, max, event, counter, time, timePreference)
