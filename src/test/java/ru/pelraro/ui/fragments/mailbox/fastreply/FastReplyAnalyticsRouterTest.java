/*
 * Checks that FastReplyAnalyticsRouter fixes its event name from a flag read once at construction,
 * while event parameters follow the modes in force when each event is logged. setUp puts a
 * recording EventLogger into the Locator, so each logEvent call lands in names and params.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class FastReplyAnalyticsRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * names and params grow together, so index i of both describes the i-th logged event.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();

    @Before
    public void setUp() {
        Locator.from(app).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                names.add(id);
                params.add(p);
            }
        });
    }

    @Test
    public void threadModePicksTheTrackerOnceAndEventsReadTheCurrentModes() {
        FastReplyAnalyticsRouter reply = new FastReplyAnalyticsRouter(app, false, true, true);
        reply.onItemClicked();
        reply.updateModes(true, false);
        reply.onItemClicked();
        new FastReplyAnalyticsRouter(app, false, true, false).onItemClicked();

        // The first router keeps the thread name even after updateModes, and only the router built
        // with false as its last argument gets the plain name.
        assertEquals(List.of("OnFastReplyItemClickedIn_thread", "OnFastReplyItemClickedIn_thread", "OnFastReplyItem_clicked"), names);
        assertEquals("false", params.get(0).get("stage"));
        // stage goes from false to true, and isDefault reads false, once updateModes(true, false)
        // has run.
        assertEquals("true", params.get(1).get("stage"));
        assertEquals("false", params.get(1).get("isDefault"));
    }
}
