/*
 * Checks AccessTokenAuthCodeCommand against a local MockWebServer. The server's address is written
 * into the OAuth preferences. The server then answers two runs of the command, one body carrying a
 * code and one without. The test checks the success data, the expiry time, the error status and
 * the form fields of the first request.
 */
package ru.pelraro.logic.auth;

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

@RunWith(RobolectricTestRunner.class)
public class AccessTokenAuthCodeCommandTest {

    @Test
    public void codeComesWithTheVerifierAndExpiresAfterExpiresIn() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, which is then read back through getPort() for
        // the preferences.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes the preferences at once, so the commands below already see the mock
        // server's address.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("oauth_scheme", "http").putString("oauth_host", "127.0.0.1:" + server.getPort()).commit();
        // The responses are used in order: the first run gets code "c1", and the second gets a
        // body with no code, which makes it an ERROR status.
        server.enqueue(new MockResponse().setBody("{\"code\":\"c1\",\"expires_in\":3600}"));
        server.enqueue(new MockResponse().setBody("{\"expires_in\":3600}"));
        GetAuthCodeByAccessTokenCommand.Params params = new GetAuthCodeByAccessTokenCommand.Params("42", "a@b.c", true);

        // Taken before the command runs. With expires_in 3600, the expiry is at least 3,600,000 ms
        // after this time, and the check allows up to 60 s more for the run itself.
        long before = System.currentTimeMillis();
        CommandStatus<?> ok = new AccessTokenAuthCodeCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
        CommandStatus<?> noCode = new AccessTokenAuthCodeCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
        server.shutdown();

        GetAuthCodeByAccessTokenCommand.Result.Success success = (GetAuthCodeByAccessTokenCommand.Result.Success) ok.getData();
        assertEquals("c1", success.getAuthCode());
        assertEquals(params.getCodeVerifier(), success.getCodeVerifier());
        long expiresIn = success.getExpirationDate().getTime() - before;
        assertTrue(expiresIn >= 3600_000 && expiresIn < 3660_000);
        assertTrue(noCode instanceof CommandStatus.ERROR);
        // The first recorded request is the one that got "c1". Its form body must carry the grant
        // type, client id 42 and the S256 challenge method.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("grant_type=access_token") && body.contains("client_id=42")
                && body.contains("code_challenge_method=S256"));
    }
}
