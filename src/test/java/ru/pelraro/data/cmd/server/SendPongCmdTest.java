/*
 * Checks that sending a pong requests the given callback url unchanged and reports the HTTP status
 * code as its data, and that a url with a scheme the command cannot request ends in an error
 * status. Both tests go through sendPong, which wraps the url in a PongUrl, pairs the SendPongCmd
 * with a PreparePongCmd built from the same parsed url, runs it on a DefaultExecutorProvider and
 * takes its status with getOrThrow.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SendPongCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private CommandStatus<?> sendPong(String url) throws Exception {
        SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(new PongUrl(url));
        return new SendPongCmd(context, params, new PreparePongCmd(context, Uri.parse(url)))
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void requestsTheCallbackUrlAsItIs() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the server pick a free port, and getPort then gives that port for the url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("{}"));

        CommandStatus<?> status = sendPong("http://127.0.0.1:" + server.getPort() + "/pong?id=5");
        // Recorded requests stay readable after shutdown, which is why takeRequest can still
        // follow it below.
        server.shutdown();

        assertTrue(status instanceof CommandStatus.OK);
        // The data of an OK status is the HTTP status code, 200 here because the mock response
        // sets no other code.
        assertEquals(200, status.getData());
        assertEquals("/pong?id=5", server.takeRequest().getPath());
    }

    @Test
    public void urlThatCannotBeRequestedIsAnError() throws Exception {
        // No server is started for this test; the ftp scheme alone must yield an ERROR status.
        assertTrue(sendPong("ftp://127.0.0.1/pong") instanceof CommandStatus.ERROR);
    }
}
