/*
 * Points a Yahoo email request at a local mock server through two preference keys, then checks the
 * request it sends and the email it reads from a JSON answer. An answer without an email field
 * ends in CommandStatus.ERROR.
 */
package ru.pelraro.auth.request;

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
public class YahooEmailRequestTest {

    @Test
    public void readsTheEmailAndFailsOnAnAnswerWithoutOne() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so both requests below already read the
        // mock server's scheme and host.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("yahoo_get_email_scheme", "http")
                .putString("yahoo_get_email_host", "127.0.0.1:" + server.getPort()).commit();
        server.enqueue(new MockResponse().setBody("{\"email\":\"ann@yahoo.com\"}"));
        // The second answer is valid JSON but has no email field.
        server.enqueue(new MockResponse().setBody("{\"sub\":\"1\"}"));

        Object ok = new YahooEmailRequest(context, "tok").execute(new DefaultExecutorProvider()).getOrThrow();
        Object failed = new YahooEmailRequest(context, "tok").execute(new DefaultExecutorProvider()).getOrThrow();
        // Only the first recorded request is checked.
        RecordedRequest request = server.takeRequest();
        server.shutdown();

        assertEquals("/openid/v1/userinfo?format=json", request.getPath());
        assertEquals("Bearer tok", request.getHeader("Authorization"));
        // A successful status carries an AuthNetworkCommand.AuthNetworkResult whose getEmail
        // returns the answer's email field.
        assertEquals("ann@yahoo.com",
                ((AuthNetworkCommand.AuthNetworkResult) ((CommandStatus.OK<?>) ok).getData()).getEmail());
        assertTrue(failed instanceof CommandStatus.ERROR);
    }
}
