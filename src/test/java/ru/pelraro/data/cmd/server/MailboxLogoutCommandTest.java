/*
 * Checks two logout commands against one MockWebServer that the try block closes.
 * MailboxLogoutCommand sends a POST to /api/v1/user/logout with the profile's email as a query
 * parameter and gets OK back. TornadoLogoutRequestCommand posts the token in a form body to
 * /api/v1/tokens/logout, and a body status of 500 turns into ERROR. Replies are queued one at a
 * time, and takeRequest returns the requests in the order they were made.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class MailboxLogoutCommandTest {

    @Test
    public void logoutsPostTheProfilesEmailOrTheRefreshToken() throws Exception {
        // The server is closed when the try block ends, even if an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("account_scheme", "http")
                    .putString("account_host", "127.0.0.1:" + server.getPort())
                    .commit();
            // The reply has HTTP 200 and status 200 in its JSON, which is needed for an OK result.
            server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{}}"));

            CommandStatus<?> ok = new MailboxLogoutCommand(context, new MailboxProfile("a@x.ru"))
                    .execute(new DefaultExecutorProvider()).getOrThrow();

            assertTrue(ok instanceof CommandStatus.OK);
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The recorded path includes the query, so Uri.parse is used to split it into path and
            // parameters.
            Uri sent = Uri.parse(request.getPath());
            assertEquals("/api/v1/user/logout", sent.getPath());
            assertEquals("a@x.ru", sent.getQueryParameter("email"));

            // The HTTP code stays at its default of 200; only the JSON status is 500. The ERROR
            // therefore comes from the status in the body.
            server.enqueue(new MockResponse().setBody("{\"status\":500,\"body\":{}}"));
            CommandStatus<?> failed = new TornadoLogoutRequestCommand(context, new TornadoLogoutRequestCommand.Params("rt1"))
                    .execute(new DefaultExecutorProvider()).getOrThrow();
            assertTrue(failed instanceof CommandStatus.ERROR);
            RecordedRequest tornado = server.takeRequest();
            assertEquals("/api/v1/tokens/logout", Uri.parse(tornado.getPath()).getPath());
            // The refresh token goes into the form-encoded body, not into the query.
            assertEquals("token=rt1", tornado.getBody().readUtf8());
        }
    }
}
