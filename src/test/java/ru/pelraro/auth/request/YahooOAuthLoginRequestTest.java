/*
 * Exchanges an OAuth code for a mailbox login and token through YahooOAuthLoginRequest against a
 * local mock server, whose address comes from the account_scheme and account_host preferences. A
 * JSON answer with login and token gives a Result holding both, and a non-JSON answer gives
 * CommandStatus.ERROR. The first recorded request shows the path and form body the request sends.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class YahooOAuthLoginRequestTest {

    @Test
    public void codeIsExchangedForTheMailboxLoginAndToken() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http").putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // Answers are served in order: the first request gets the login and token, the second the
        // unparsable text.
        server.enqueue(new MockResponse().setBody("{\"login\":\"a@localhost\",\"token\":\"t1\"}"));
        server.enqueue(new MockResponse().setBody("not json"));
        // The client id from OauthParams and the code passed to the constructor are what appear in
        // the request body.
        OauthParams params = new OauthParams.Builder().setClientId("42").build();

        CommandStatus<?> ok = new YahooOAuthLoginRequest(context, new AuthStrategy.Params(context, Bundle.EMPTY), "c0de", params)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        CommandStatus<?> broken = new YahooOAuthLoginRequest(context, new AuthStrategy.Params(context, Bundle.EMPTY), "c0de", params)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        server.shutdown();

        BaseOAuthLoginRequest.Result result = (BaseOAuthLoginRequest.Result) ok.getData();
        assertEquals("a@localhost", result.getLogin());
        assertEquals("t1", result.getToken());
        assertTrue(broken instanceof CommandStatus.ERROR);
        RecordedRequest request = server.takeRequest();
        assertEquals("/oauth2_yahoo_token?mp=android", request.getPath());
        // The body is form-encoded, with client_id before code.
        assertEquals("client_id=42&code=c0de", request.getBody().readUtf8());
    }
}
