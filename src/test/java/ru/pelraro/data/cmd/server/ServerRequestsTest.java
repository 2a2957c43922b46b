/*
 * Drives PaymentCheckCommand and RequestUnpaidBillsCommand against a local MockWebServer and
 * checks how the replies map to command statuses. setUp points the account_scheme and account_host
 * preferences at the mock server, so the commands build their request urls from those, and
 * tearDown stops the server. Replies are queued with enqueue and taken one per run in order, so
 * the order of the enqueue calls must match the order of the asserts. The JSON replies carry a
 * status field and a body object: a status of 200 with every expected field gives OK, while other
 * statuses, missing fields or a body that is not JSON do not.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.payments.bills.UnpaidBillsStorage;
import ru.pelraro.serverapi.ServerCommandEmailParams;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /**
     * JUnit creates a fresh test instance for each test, so each test gets its own server and
     * queued responses never carry over.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the host is in place before the first
        // command reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort())
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call sends one request and takes the next queued reply; the params are merchant,
     * receiver, amount and the account email, as the query and auth asserts show.
     */
    private CommandStatus<?> run() throws Exception {
        PaymentCheckCommand.Params params = new PaymentCheckCommand.Params("shop", "bob", "100", "a@b.c");
        return new PaymentCheckCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void sendsQueryAndParsesAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"fee\":\"5\",\"amount_total\":\"105\"}}"));
        CommandStatus<?> status = run();
        assertTrue(status instanceof CommandStatus.OK);
        // PaymentCheckResult is compared by value, built from the fee and amount_total of the
        // body.
        assertEquals(new PaymentCheckCommand.PaymentCheckResult("5", "105"), status.getData());

        // The recorded path includes the query string, so parsing it as a Uri makes the parameters
        // readable.
        Uri sent = Uri.parse(server.takeRequest().getPath());
        assertEquals("/api/v1/payment/letter/paycheck", sent.getPath());
        assertEquals("shop", sent.getQueryParameter("merchant"));
        assertEquals("bob", sent.getQueryParameter("receiver"));
        assertEquals("100", sent.getQueryParameter("amount"));
        // TORNADO_MPOP: the account is not put in the url.
        assertNull(sent.getQueryParameter("email"));
    }

    @Test
    public void serverStatusOrBadBodyIsAnError() throws Exception {
        // Four replies for four runs: a server status of 500, a 200 body missing amount_total, a
        // body that is not JSON, and a 400 whose body names the rejected field.
        server.enqueue(new MockResponse().setBody("{\"status\":500,\"body\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"fee\":\"5\"}}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setBody("{\"status\":400,\"body\":{\"merchant\":\"invalid\"}}"));
        assertTrue(run() instanceof CommandStatus.ERROR);
        assertTrue(run() instanceof CommandStatus.ERROR);
        assertTrue(run() instanceof CommandStatus.ERROR);
        CommandStatus<?> badRequest = run();
        // A 400 is kept apart from plain errors, and the status carries the body JSON as its data.
        assertTrue(badRequest instanceof NetworkCommandStatus.BAD_REQUEST);
        assertEquals("invalid", ((JSONObject) badRequest.getData()).optString("merchant"));
    }

    @Test
    public void unauthorizedAndNoConnection() throws Exception {
        // Here the HTTP response code itself is 401, not a status field inside the body.
        server.enqueue(new MockResponse().setResponseCode(401));
        CommandStatus<?> noAuth = run();
        assertTrue(noAuth instanceof NetworkCommandStatus.NO_AUTH);
        // The login in the auth info is the email given in the params.
        assertEquals("a@b.c", ((NetworkCommandStatus.NO_AUTH) noAuth).getAuthInfo().getLogin());
        // After shutdown nothing listens on the port, so the connection fails and the command
        // gives a plain ERROR.
        server.shutdown();
        assertTrue(run() instanceof CommandStatus.ERROR);
    }

    @Test
    public void unpaidBillsAreStoredOnlyAfterSuccess() throws Exception {
        // The first reply holds unpaid_bills; the second holds only unpaid_fines, which the
        // command treats as an error.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"unpaid_bills\":2}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"unpaid_fines\":1}}"));
        ServerCommandEmailParams params = new ServerCommandEmailParams("a@b.c", null);
        assertTrue(new RequestUnpaidBillsCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow()
                instanceof CommandStatus.OK);
        assertTrue(new RequestUnpaidBillsCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow()
                instanceof CommandStatus.ERROR);
        UnpaidBillsStorage storage = new UnpaidBillsStorage(context);
        assertEquals(2, storage.getBillsCount("a@b.c"));
        // Bills were stored by the first run; fines were not stored because the second run failed,
        // so the storage reports -1 for them.
        assertEquals(-1, storage.getFinesCount("a@b.c"));
    }
}
