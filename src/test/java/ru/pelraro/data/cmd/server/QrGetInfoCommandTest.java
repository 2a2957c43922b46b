/*
 * Runs QrGetInfoCommand twice against a MockWebServer on loopback, with the account scheme and
 * host preferences pointed at it. A known token gets HTTP 200 with a profile and login, which come
 * back as a QrGetInfoCommand.Result. An unknown token gets HTTP 400 with "token":"not_found",
 * which comes back as the QR_TOKEN_NOT_FOUND status.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.serverapi.MailCommandStatus;

@RunWith(RobolectricTestRunner.class)
public class QrGetInfoCommandTest {

    @Test
    public void knownTokenGivesItsProfileAndLoginAndAnUnknownOneIsNotFound() throws Exception {
        // The server is started and shut down by hand, with shutdown called after the requests are
        // made and before the assertions run.
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"profile\":\"web\",\"login\":\"alice@example.org\"}}"));
        // The second reply combines HTTP 400 with a body naming the token as not_found. The
        // command maps this to a status instead of throwing from getOrThrow.
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"status\":400,\"body\":{\"token\":\"not_found\"}}"));

        CommandStatus<?> known = new QrGetInfoCommand(context, new QrGetInfoCommand.Params("t1"))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        CommandStatus<?> unknown = new QrGetInfoCommand(context, new QrGetInfoCommand.Params("t2"))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        // Only the first request is taken, to check that token t1 was sent in the query.
        String path = server.takeRequest().getPath();
        server.shutdown();

        assertTrue(path.startsWith("/api/v1/qr/info?token=t1"));
        // The data of an OK reply is the parsed Result, with profile and login copied from the
        // body.
        QrGetInfoCommand.Result result = (QrGetInfoCommand.Result) known.getData();
        assertEquals("web", result.getProfile());
        assertEquals("alice@example.org", result.getLogin());
        assertTrue(unknown instanceof MailCommandStatus.QR_TOKEN_NOT_FOUND);
    }
}
