/*
 * Runs a Yahoo send-agent request twice against a local mock server and checks that the HTTP
 * status alone decides the step's result: a 200 answer gives CommandStatus.OK and a 403 gives
 * CommandStatus.ERROR. The given sign-in URL is requested with mp=android added to its query.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class OAuthSendAgentRequestTest {

    @Test
    public void signInUrlIsOpenedAsGivenAndItsStatusIsTheStepResult() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, and authUri is built from the port it got.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // Queued answers are served in request order, so the first request gets 200 and the second
        // 403.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setResponseCode(403));
        String authUri = "http://127.0.0.1:" + server.getPort() + "/agent?session=s1";

        Object ok = new YahooOAuth2SendAgentRequest(context, new AuthStrategy.Params(context, Bundle.EMPTY), authUri)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        Object denied = new YahooOAuth2SendAgentRequest(context, new AuthStrategy.Params(context, Bundle.EMPTY), authUri)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        server.shutdown();

        assertTrue(ok instanceof CommandStatus.OK);
        assertTrue(denied instanceof CommandStatus.ERROR);
        // takeRequest returns the first recorded request; the existing session parameter stays and
        // mp=android follows it after an ampersand.
        assertEquals("/agent?session=s1&mp=android", server.takeRequest().getPath());
    }
}
