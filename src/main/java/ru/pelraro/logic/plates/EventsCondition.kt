package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

/**
 * Applicable while the count of one event lies within [min, max]. Once an impression rule's event
 * happened in this process (the in-memory storage keeps its time), a count past max still passes
 * until the process ends, so a plate does not vanish right after the impression that used up its
 * count; a closed or used plate's rule keeps it away at once.
 */
open class EventsCondition(
    private val min: Int,
    private val max: Int,
    val event: EventsAcceptor.Event,
    private val check: PlateChecks,
    private val time: TimeProvider2,
    private val inMemoryStorage: InMemoryStorage
) : NotificationPromoRule {

    override fun isApplicable(context: Context): Boolean =
        check.count >= min && (check.count <= max || event == EventsAcceptor.Event.IMPRESSION && inMemoryStorage.getString(event.name) != null)

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == this.event) {
            check.onEvent()
            inMemoryStorage.putString(event.name, time.currentTimeMillis.toString())
        }
    }
}
