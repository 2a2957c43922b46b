/*
 * Checks two ads commands against a MockWebServer that is started and pointed to by the account
 * preferences before each test. MailServerCommand sends a click and returns the URL from the
 * response body, or null when the body has none. AdsActionCmd reports an action for a location,
 * with the ids as a form payload.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.logic.content.AdsAction;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class AdsServerCommandsTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    /**
     * Starts the server on a free local port and writes its address into the account preferences,
     * so each command in a test sends its requests there.
     */
    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
    }

    /**
     * Shuts the server down after each test, so a server stays up only for the test that started
     * it.
     */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void clickResolvesToBodyUrlOrNull() throws Exception {
        // The first body carries a URL, and the second an empty body, which the second command
        // returns as null data.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"url\":\"https://shop/x\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{}}"));

        CommandStatus<?> link = (CommandStatus<?>) new MailServerCommand(context, "7", "src", null)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        CommandStatus<?> none = (CommandStatus<?>) new MailServerCommand(context, "7", "src", "dst")
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals("https://shop/x", link.getData());
        assertNull(none.getData());
        // The first recorded request is the one made with a null fourth argument. It carries id
        // and source, and no target parameter.
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/api/v1/ads/click", url.encodedPath());
        assertEquals("7", url.queryParameter("id"));
        assertEquals("src", url.queryParameter("source"));
        assertNull(url.queryParameter("target"));
    }

    @Test
    public void actionSendsLocationNameAndIds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200}"));
        // Ids 3 and 5 with the CLICK action type.
        AdsAction action = new AdsAction.Statistic(Arrays.asList(3L, 5L), AdsStatistic.ActionType.CLICK);

        // The first Location type is used, whatever it is, and the test compares against its
        // name().
        new AdsActionCmd(context, AdLocation.Type.values()[0], action, action.getPayload())
                .execute(new DefaultExecutorProvider()).getOrThrow();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/v1/ads/action", request.getRequestUrl().encodedPath());
        // The location is sent as the enum name and the action in lower case. The ids are sent as
        // a form field "3,5", which is URL-encoded to 3%2C5.
        assertEquals(AdLocation.Type.values()[0].name(), request.getRequestUrl().queryParameter("location"));
        assertEquals("click", request.getRequestUrl().queryParameter("action"));
        assertEquals("payload=3%2C5", request.getBody().readUtf8());
    }
}
