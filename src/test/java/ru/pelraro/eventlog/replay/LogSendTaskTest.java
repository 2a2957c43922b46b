/*
 * Checks that events logged before the real logger exists are held in a BufferedEventLogger and
 * later replayed into it by LogSendTask. CompositeEventLogger passes each event to its loggers.
 * After setBuffer, new events go straight to the live logger, while the buffer keeps the earlier
 * ones until the task replays them.
 */
package ru.pelraro.eventlog.replay;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.analytics.logger.BufferedEventLogger;
import ru.pelraro.util.analytics.logger.CompositeEventLogger;

public class LogSendTaskTest {

    /**
     * Records event names; radar events get a "radar:" prefix, so the test can check that replay
     * keeps their kind.
     */
    private static class RecordingLogger implements EventLogger {
        final List<String> names = new ArrayList<>();

        public void startSession(Context context) { }

        public void endSession(Context context) { }

        public void logEvent(String name, Map<String, String> parameters) {
            names.add(name);
        }

        public void logRadarEvent(String name, Map<String, String> parameters) {
            names.add("radar:" + name);
        }
    }

    @Test
    public void eventsHeldBeforeTheRealLoggerAreReplayedOnceInOrder() {
        RecordingLogger live = new RecordingLogger();
        BufferedEventLogger buffer = new BufferedEventLogger();
        CompositeEventLogger composite = new CompositeEventLogger(new RecordingLogger());
        composite.addLogger(buffer);
        composite.logEvent("open", Collections.<String, String>emptyMap());
        // Null parameters are accepted as well as an empty map.
        composite.logRadarEvent("read", null);

        composite.addLogger(live);
        composite.setBuffer(buffer);
        // "after" reaches the live logger at once, so it comes first in the expected list.
        composite.logEvent("after", null);
        new LogSendTask(live, buffer).onExecute(null);
        // A second replay adds nothing, so each buffered event is replayed only once.
        new LogSendTask(live, buffer).onExecute(null);

        assertEquals(List.of("after", "open", "radar:read"), live.names);
    }

    @Test
    public void stoppedBufferReplaysNothing() {
        RecordingLogger live = new RecordingLogger();
        BufferedEventLogger buffer = new BufferedEventLogger();
        buffer.logEvent("open", null);
        // After stop, the buffer replays none of its events, not even those logged before
        // stopping.
        buffer.stop();
        buffer.logEvent("late", null);
        new LogSendTask(live, buffer).onExecute(null);
        assertEquals(0, live.names.size());
    }
}
