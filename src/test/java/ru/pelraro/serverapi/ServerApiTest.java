/*
 * Wraps a payment check command in the account-scoped server api command and runs it against a
 * MockWebServer that answers 401. The whole command's result is a NO_AUTH status. That very object
 * is also what the wrapper reports as its auth status, which NetworkAccessHandler reads.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void wrappedCommandsStatusIsTheResultAndTheAuthStatus() throws Exception {
        // Port 0 lets the system choose, and the host preference below is built from the chosen
        // port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort())
                .commit();
        // This single queued 401 is the answer the wrapped payment check's request receives.
        server.enqueue(new MockResponse().setResponseCode(401));

        ServerApi api = ServerApi.createCommand(context, "a@b.c", "a@b.c", new PaymentCheckCommand(context,
                new PaymentCheckCommand.Params("shop", "bob", "100", "a@b.c")));
        Object result = api.execute(new DefaultExecutorProvider()).getOrThrow();

        assertTrue(result instanceof NetworkCommandStatus.NO_AUTH);
        // NetworkAccessHandler reads the failed authorization from the group.
        assertSame(result, ((AuthorizationAwareCommand) api).getAuthStatus());
    }
}
