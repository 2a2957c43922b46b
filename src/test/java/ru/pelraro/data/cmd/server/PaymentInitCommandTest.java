package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.serverapi.MailCommandStatus;

@RunWith(RobolectricTestRunner.class)
public class PaymentInitCommandTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // commit writes the preferences synchronously, before any command reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort())
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CommandStatus<?> run() throws Exception {
        return new PaymentInitCommand(RuntimeEnvironment.getApplication(), PaymentInitCommand.Params.Companion.create("u1", "a@b.c"))
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void postsOnlyFilledParamsAndChecksTransaction() throws Exception {
        // Both replies are queued up front, and each run uses one in order: "success" gives OK,
        // then "fail" gives ERROR.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"transaction_status\":\"success\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"transaction_status\":\"fail\"}}"));
        assertTrue(run() instanceof CommandStatus.OK);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // Of the two values given to the params, only uid=u1 appears in the form body.
        assertEquals("uid=u1", request.getBody().readUtf8());
        assertTrue(run() instanceof CommandStatus.ERROR);
    }

    @Test
    public void status102AsksToRetry() throws Exception {
        // Status 102 carries a uid and a retry_after of 3 in the body.
        server.enqueue(new MockResponse().setBody("{\"status\":102,\"body\":{\"uid\":\"u2\",\"retry_after\":3}}"));
        CommandStatus<?> status = run();
        assertTrue(status instanceof MailCommandStatus.WAIT_AND_RETRY);
        // The status's id is the uid from the body, and its data is retry_after as a Long.
        assertEquals("u2", ((MailCommandStatus.WAIT_AND_RETRY) status).getId());
        assertEquals(3L, status.getData());
    }
}
