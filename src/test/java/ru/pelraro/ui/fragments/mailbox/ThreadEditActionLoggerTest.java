/*
 * Checks that the logging wrapper around a thread action handler sends one analytics event per
 * edit action and then passes the action on to the wrapped handler. A fake handler records each
 * method it is called with in calls, and a fake EventLogger, registered in the app's Locator,
 * stores each event's parameters in logged. The test then compares both lists, including the calls
 * the wrapper makes to the handler on its own.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

import ru.pelraro.ui.fragments.view.ThreadActionHandler;

@RunWith(RobolectricTestRunner.class)
public class ThreadEditActionLoggerTest {

    /**
     * Names of the delegate's methods in call order, including the isFlagged query the wrapper
     * makes before a toggle.
     */
    private final List<String> calls = new ArrayList<>();

    private final ThreadActionHandler delegate = new ThreadActionHandler() {
        @Override
        public void delete() {
            calls.add("delete");
        }

        @Override
        public void toggleFlag() {
            calls.add("toggleFlag");
        }

        @Override
        public void markAsSpam() {
            calls.add("markAsSpam");
        }

        @Override
        public void archive() {
            calls.add("archive");
        }

        @Override
        public boolean isFlagged() {
            calls.add("isFlagged");
            // Always reporting flagged means a toggle unflags, so the event expected below is
            // "Unflag" rather than a flag event.
            return true;
        }

        @Override
        public void move() {
            calls.add("move");
        }
    };

    /**
     * Parameter maps of the logEvent calls only; radar events are dropped by the fake.
     */
    private final List<Map<String, String>> logged = new ArrayList<>();

    @Test
    public void everyActionIsLoggedWithItsSourceAndThenReachesTheDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the app's event logger with a fake so the events the wrapper sends end up in
        // logged.
        Locator.from(app).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> params) {}
            public void logEvent(String id, Map<String, String> params) {
                logged.add(params);
            }
        });

        ThreadActionHandler logger = ThreadEditActionLogger.forToolbar(app, delegate);
        logger.toggleFlag();
        logger.move();
        assertTrue(ThreadEditActionLogger.forHeader(app, delegate).isFlagged());

        // A flagged thread logs "Unflag"; the flag query itself is not logged.
        assertEquals(List.of("isFlagged", "toggleFlag", "move", "isFlagged"), calls);
        // Only toggleFlag and move produce events: 2 entries, while the isFlagged query through
        // forHeader adds none.
        assertEquals(2, logged.size());
        assertEquals("Unflag", logged.get(0).get("action"));
        assertEquals("toolbar", logged.get(0).get("place"));
        assertEquals("Move", logged.get(1).get("action"));
    }
}
