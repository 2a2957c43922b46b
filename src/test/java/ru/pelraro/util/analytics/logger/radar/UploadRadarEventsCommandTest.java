/*
 * Tests the radar upload command against a MockWebServer on the loopback address. Preferences
 * radar_scheme and radar_host point the command at the server, whose first response is 200 with a
 * body and whose second is 204. The test expects OK for the first and ERROR for the second, then
 * checks the path and body of the first request.
 */
package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class UploadRadarEventsCommandTest {

    @Test
    public void postsBatchAndAcceptsOnlyHttp200() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, read back through getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the scheme and host are in place before either command
        // runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("radar_scheme", "http").putString("radar_host", "127.0.0.1:" + server.getPort()).commit();
        server.enqueue(new MockResponse().setBody("{}"));
        // 204 is a success status, yet the test expects ERROR from it, so only 200 counts as
        // success.
        server.enqueue(new MockResponse().setResponseCode(204));
        UploadRadarEventsCommand.Params params = new UploadRadarEventsCommand.Params("a@b.c", "[1]");

        CommandStatus<?> ok = new UploadRadarEventsCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
        CommandStatus<?> noContent = new UploadRadarEventsCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
        server.shutdown();

        assertTrue(ok instanceof CommandStatus.OK);
        assertTrue(noContent instanceof CommandStatus.ERROR);
        // Recorded requests stay queued after shutdown; this takes the first, sent by the command
        // that got 200.
        RecordedRequest request = server.takeRequest();
        // The email is URL-encoded, @ becoming %40, and p=androidmail is added; the body sends the
        // chunk as a form field, [1] becoming %5B1%5D.
        assertEquals("/batch?email=a%40b.c&p=androidmail", request.getPath());
        assertEquals("batch=%5B1%5D", request.getBody().readUtf8());
    }
}
