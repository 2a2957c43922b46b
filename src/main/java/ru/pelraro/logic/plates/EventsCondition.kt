package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

/**
 * Applicable while the count of one event lies within [min, max]. An event is counted once per
 * process: the in-memory storage remembers when it was counted.
 */
class EventsCondition(
    private val min: Int,
    private val max: Int,
    val event: EventsAcceptor.Event,
    private val check: PlateChecks,
    private val time: TimeProvider2,
    private val inMemoryStorage: InMemoryStorage
) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean = check.count in min..max

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == this.event && inMemoryStorage.getString(event.name) == null) {
            check.onEvent()
            inMemoryStorage.putString(event.name, time.currentTimeMillis.toString())
        }
    }
}
