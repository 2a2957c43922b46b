/*
 * Runs AuthorizeSecStepRequest four times against a MockWebServer bound to the account host
 * preferences, with one queued body per run, and classifies each result with a visitor over
 * AuthResult2. The three JSON bodies are expected to map to second step, captcha and auth code,
 * and the unparsable body to an ERROR status.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.util.Collections;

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
public class AuthorizeSecStepRequestTest {

    /**
     * Turns each result subtype into a short word, so the three outcomes can be compared as one
     * joined string.
     */
    private static final AuthResult2.AuthResultVisitor<String> KIND = new AuthResult2.AuthResultVisitor<String>() {
        public String visit(AuthorizeRequestCommand.AuthCodeResult r) { return "code"; }
        public String visit(AuthorizeRequestCommand.CaptchaResult r) { return "captcha"; }
        public String visit(AuthorizeRequestCommand.SecondStepResult r) { return "secstep"; }
    };

    private Object run(Context context) throws Exception {
        return new AuthorizeSecStepRequest(context, "inbox", Collections.singletonMap("Login", "a@localhost"),
                new AuthStrategy.Params(context, Bundle.EMPTY)).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void answerTellsTheSignInResult() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http").putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // Responses are served in queue order, so the i-th run gets the i-th body; the empty
        // object is expected to yield the code result.
        for (String body : new String[] {"{\"secstep\":\"s\"}", "{\"captcha\":\"c\"}", "{}", "not json"}) {
            server.enqueue(new MockResponse().setBody(body));
        }
        String[] kinds = new String[3];
        for (int i = 0; i < 3; i++) {
            kinds[i] = ((AuthResult2) ((CommandStatus<?>) run(context)).getData()).accept(KIND);
        }
        Object broken = run(context);
        server.shutdown();

        assertEquals("secstep captcha code", String.join(" ", kinds));
        assertTrue(broken instanceof CommandStatus.ERROR);
        // In the first recorded request, page and mp go in the query, and the login map goes
        // form-encoded in the body with the at sign escaped.
        assertEquals("/cgi-bin/auth?page=inbox&mp=android", server.takeRequest().getPath());
        assertEquals("Login=a%40localhost", server.takeRequest().getBody().readUtf8());
    }
}
