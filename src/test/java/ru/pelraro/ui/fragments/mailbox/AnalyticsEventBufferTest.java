/*
 * Checks AnalyticsEventBuffer, which passes analytics events to a listener and queues them while
 * none is set. With a listener set, each event is passed on, followed at once by a reset for the
 * same id and message id. Queued events are replayed this way, in arrival order, when a listener
 * is set, and are then dropped. Recorder logs every call as a string.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnalyticsEventBufferTest {

    private static class Recorder implements AnalyticsEventListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAnalyticsEvent(AnalyticEventId eventId, IconProvider event, String messageId) {
            calls.add("event " + eventId + " " + messageId);
        }

        @Override
        public void resetAnalyticsEventState(AnalyticEventId eventId, String messageId) {
            calls.add("reset " + eventId + " " + messageId);
        }

        @Override
        public boolean isEventHappened(AnalyticEventId eventId, String messageId) {
            // Returning false reports every event as not yet happened.
            return false;
        }
    }

    /**
     * An empty IconProvider is enough, since these checks look only at ids and message ids.
     */
    private final IconProvider params = new IconProvider() { };

    @Test
    public void eventsWithoutListenerAreReplayedInOrderOnceThenDropped() {
        AnalyticsEventBuffer buffer = new AnalyticsEventBuffer();
        buffer.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, params, "1");
        buffer.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, params, "2");

        Recorder first = new Recorder();
        buffer.setListener(first);
        // Each replayed event is followed by its reset before the next event is replayed.
        assertEquals(List.of("event MESSAGE_VIEW_SCROLL 1", "reset MESSAGE_VIEW_SCROLL 1",
                "event MESSAGE_VIEW_SMART_REPLY_SHOWN 2", "reset MESSAGE_VIEW_SMART_REPLY_SHOWN 2"), first.calls);

        Recorder second = new Recorder();
        buffer.setListener(second);
        // The first replay emptied the queue, so the second listener gets nothing.
        assertEquals(List.of(), second.calls);
    }

    @Test
    public void eventsGoStraightToListenerAndQueueAgainAfterDetaching() {
        AnalyticsEventBuffer buffer = new AnalyticsEventBuffer();
        Recorder listener = new Recorder();
        buffer.setListener(listener);
        buffer.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, params, "7");
        assertEquals(List.of("event MESSAGE_VIEW_SCROLL 7", "reset MESSAGE_VIEW_SCROLL 7"), listener.calls);

        // Setting null detaches the listener, and later events go back to the queue.
        buffer.setListener(null);
        buffer.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, params, "8");
        // The detached listener receives nothing more.
        assertEquals(2, listener.calls.size());
        Recorder later = new Recorder();
        buffer.setListener(later);
        assertEquals(List.of("event MESSAGE_VIEW_SCROLL 8", "reset MESSAGE_VIEW_SCROLL 8"), later.calls);
    }
}
