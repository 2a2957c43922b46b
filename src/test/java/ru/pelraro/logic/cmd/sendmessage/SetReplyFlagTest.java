/*
 * Points the account's scheme and host preferences at a local mock HTTP server. It then runs the
 * reply-flag command for one message and the forward-flag command for another, both for the same
 * account. The server records both requests in order, and the test checks each one's flag path and
 * query parameters.
 */
package ru.pelraro.logic.cmd.sendmessage;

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

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkParams;

@RunWith(RobolectricTestRunner.class)
public class SetReplyFlagTest {

    @Test
    public void replyAndForwardFlagTheSourceMessageOfTheAccount() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Port 0 lets the system choose a free port, which is then written into the host
            // preference.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            Context context = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the commands below read the new scheme and host.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("account_scheme", "http")
                    .putString("account_host", "127.0.0.1:" + server.getPort())
                    .commit();
            // One canned response is queued per command, since the mock server answers queued
            // responses in order. Each has a status of 200 and an empty body object, for which the
            // reply command reports OK.
            server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{}}"));
            server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{}}"));

            CommandStatus<?> replied = new SetReplyFlag(context, new NetworkParams<>("m1", "a@x.ru"))
                    .execute(new DefaultExecutorProvider()).getOrThrow();
            new SetForwardFlag(context, new NetworkParams<>("m2", "a@x.ru"))
                    .execute(new DefaultExecutorProvider()).getOrThrow();

            assertTrue(replied instanceof CommandStatus.OK);
            // takeRequest returns requests in arrival order, so the first recorded request belongs
            // to the reply command and the second to the forward command.
            RecordedRequest reply = server.takeRequest();
            assertEquals("POST", reply.getMethod());
            // The recorded path includes the query string, so it is parsed as a Uri to read the
            // path and the parameters separately.
            Uri sent = Uri.parse(reply.getPath());
            assertEquals("/api/v1/messages/flags/replied", sent.getPath());
            assertEquals("a@x.ru", sent.getQueryParameter("email"));
            assertEquals("m1", sent.getQueryParameter("id"));
            Uri forward = Uri.parse(server.takeRequest().getPath());
            assertEquals("/api/v1/messages/flags/forwarded", forward.getPath());
            assertEquals("m2", forward.getQueryParameter("id"));
        }
    }
}
