/*
 * Delivers analytics events to a listener and queues them while no listener is attached. Queued
 * events are replayed in arrival order as soon as a non-null listener is set.
 */
package ru.pelraro.ui.fragments.mailbox

class AnalyticsEventBuffer : AnalyticsEventSink {
    private val pendingEvents = mutableListOf<Event>()
    private var listener: AnalyticsEventListener? = null

    /**
     * Setting null only detaches the listener, and events queue again after that. The queue is
     * cleared only after a non-null listener has received every queued event.
     */
    fun setListener(newListener: AnalyticsEventListener?) {
        listener = newListener
        newListener?.let { appliedListener ->
            pendingEvents.forEach { pending ->
                dispatchEvent(appliedListener, pending.eventId, pending.event, pending.messageId)
            }
            pendingEvents.clear()
        }
    }

    override fun onAnalyticsEvent(eventId: AnalyticEventId, event: IconProvider, messageId: String) {
        listener?.let {
            dispatchEvent(it, eventId, event, messageId)
        } ?: pendingEvents.add(Event(eventId, event, messageId))
    }

    private fun dispatchEvent(
        target: AnalyticsEventListener,
        eventId: AnalyticEventId,
        event: IconProvider,
        messageId: String
    ) {
        // Every delivery, whether direct or replayed, is followed by a reset call for the same
        // event id and message id.
        target.onAnalyticsEvent(eventId, event, messageId)
        target.resetAnalyticsEventState(eventId, messageId)
    }

    private data class Event(
        val eventId: AnalyticEventId,
        val event: IconProvider,
        val messageId: String
    )
}
