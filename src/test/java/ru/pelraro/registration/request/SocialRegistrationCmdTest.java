/*
 * Drives the social sign-up command against a local MockWebServer. The account host preference
 * points the command at that server, so each queued response answers the command's next request in
 * order. The first test replays the full chain: registration, confirmation with the returned reg
 * token, then a request to the returned cookie URL. The second shows two outcomes. An unchecked
 * token stops after one request with a phone-required error. A confirmation whose body has no
 * cookie URL ends in an error.
 */
package ru.pelraro.registration.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.registration.ui.AccountData;

@RunWith(RobolectricTestRunner.class)
public class SocialRegistrationCmdTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountData data = new AccountData();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and getPort is read only after start, so the
        // preferences below carry the real port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // commit, unlike apply, writes synchronously, so the command built in run() already
        // resolves its URLs to this server.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // These two values come back as the form body of the first request, checked as
        // signup_token=st&password=secret.
        data.setSignupPrepareToken("st");
        data.setPassword("secret");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Either<?, ?> run() throws Exception {
        // Each call builds a fresh command from the same context and account data, so a test can
        // run the chain twice against one server.
        return new SocialRegistrationCmd(context, data).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void registersConfirmsAndOpensTheCookieUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"reg_token\":\"r1\",\"token_checked\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"cookie_url\":\"http://127.0.0.1:"
                + server.getPort() + "/cookie?c=1\"}}"));
        // This empty third response answers the request made to the cookie URL given just above.
        server.enqueue(new MockResponse());

        Either<?, ?> result = run();

        // takeRequest hands requests back in arrival order, so these three checks fix the order:
        // register, confirm, cookie.
        assertEquals("signup_token=st&password=secret", server.takeRequest().getBody().readUtf8());
        assertEquals("reg_token=r1", server.takeRequest().getBody().readUtf8());
        assertEquals("/cookie?c=1", server.takeRequest().getPath());
        assertTrue(((Either.OutcomeSuccess<?, ?>) result).getValue() instanceof AuthorizeRequestCommand.AuthCodeResult);
    }

    @Test
    public void uncheckedTokenAsksForAPhoneAndRefusalEndsTheChain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"reg_token\":\"r1\",\"token_checked\":false}}"));
        assertTrue(((Either.OutcomeError<?, ?>) run()).getError() instanceof SocialRegistrationCmd.PHONE_REQUIRED_STATUS);

        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"reg_token\":\"r1\",\"token_checked\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{}}"));
        assertTrue(run() instanceof Either.OutcomeError);
        // Three requests in all. The first run stopped after registration. The second stopped
        // after registration and confirmation, and made no cookie request because the confirmation
        // body held no cookie_url.
        assertEquals(3, server.getRequestCount());
    }
}
