/*
 * Checks that NotificationsSettingsState.sendAnalytics reaches the EventLogger found through the
 * application's Locator. A fake logger is registered that keeps only the last logEvent call. The
 * test then checks the event name, the parameter count and two parameter values.
 */
package ru.pelraro.logic.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsStateTest {

    /**
     * Filled in by the fake logger's logEvent, and read by the assertions after sendAnalytics
     * returns.
     */
    private String name;
    private Map<String, String> parameters;

    @Test
    public void sendAnalyticsReachesTheEventLogger() {
        Application app = RuntimeEnvironment.getApplication();
        // The logger is registered before sendAnalytics runs, so the call finds this fake. Its
        // other three methods do nothing.
        Locator.from(app).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> params) {}
            public void logEvent(String id, Map<String, String> params) {
                name = id;
                parameters = params;
            }
        });

        // The eleven constructor values become eleven string parameters. The assertions pin
        // enabledSystem to "false", and the "default" string comes through as soundEnabledFromApp.
        new NotificationsSettingsState(true, false, true, false, true, "default", false, true, false, true, false)
                .sendAnalytics(app);

        assertEquals("SendNotificationSetting_analytics", name);
        assertEquals(11, parameters.size());
        assertEquals("false", parameters.get("enabledSystem"));
        assertEquals("default", parameters.get("soundEnabledFromApp"));
    }
}
