/*
 * Checks that AccountAuthTypeCommand gives each login an auth type from the account server. Four
 * queued responses answer four profiles. They are mapped by login to SMS, PASSWORD or
 * ACCOUNT_UNSUPPORTED. The first request's path shows how the login is sent.
 */
package ru.pelraro.logic.auth;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthTypeCommandTest {

    @Test
    public void eachLoginGetsItsAuthTypeOrUnsupported() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // Points the account API at the mock server before the command reads these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // Four answers for the profiles a, b, c and d, in list order. Available with sms,
        // available with password, supported but unavailable, and a 403 status.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"supported\":true,\"available\":true,\"auth_type\":\"sms\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"supported\":true,\"available\":true,\"auth_type\":\"password\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"supported\":true,\"available\":false}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":403}"));

        // The result is keyed by login, so each assertion below looks up one profile.
        Map<String, ? extends AccountAuthType> types = new AccountAuthTypeCommand(Arrays.asList(new MailboxProfile("a"),
                new MailboxProfile("b"), new MailboxProfile("c"), new MailboxProfile("d")), context)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        // The login goes in the query with mp=android, on the push-info path.
        String firstPath = server.takeRequest().getPath();
        server.shutdown();

        assertEquals("/api/v1/user/auth/push/info?login=a&mp=android", firstPath);
        assertEquals(AccountAuthType.SMS, types.get("a"));
        assertEquals(AccountAuthType.PASSWORD, types.get("b"));
        // Both an account that is not available and a non-200 status map to ACCOUNT_UNSUPPORTED.
        assertEquals(AccountAuthType.ACCOUNT_UNSUPPORTED, types.get("c"));
        assertEquals(AccountAuthType.ACCOUNT_UNSUPPORTED, types.get("d"));
    }
}
