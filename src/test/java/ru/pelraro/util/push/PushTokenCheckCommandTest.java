/*
 * Checks the push token check command. With no token in the default preferences it ends in an
 * ERROR status and logs a token-absent event. With a token stored it ends OK and logs a
 * token-present event. The helper registers a fake event logger that records each event as its
 * name followed by its parameter values, then waits on the command's result with getOrThrow.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class PushTokenCheckCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private CommandStatus<?> check() throws Exception {
        Locator.from(context).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logEvent(String name, Map<String, String> parameters) {
                // Recorded as the name plus the values list, for example
                // SendAnalyticTokenAbsent_event[push], which the assertions match exactly.
                events.add(name + parameters.values());
            }
            public void logRadarEvent(String name, Map<String, String> parameters) {}
        });
        return new PushTokenCheckCommand(context).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void missingTokenIsReportedAndFails() throws Exception {
        assertTrue(check() instanceof CommandStatus.ERROR);
        assertTrue(events.toString(), events.contains("SendAnalyticTokenAbsent_event[push]"));
    }

    @Test
    public void storedTokenPasses() throws Exception {
        // commit writes at once, so the token is stored before the command reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PushTokenCheckCommand.PREF_PUSH_TOKEN, "t").commit();

        assertTrue(check() instanceof CommandStatus.OK);
        assertTrue(events.toString(), events.contains("SendAnalyticPushToken_event[present]"));
    }
}
