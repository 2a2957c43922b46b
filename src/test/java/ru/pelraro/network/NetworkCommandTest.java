/*
 * Tests that NetworkCommand builds its HTTP request from annotations. @HostConfig names the
 * preference keys for scheme and host, @UrlPath gives fixed path segments, and each @Param field
 * goes where its HttpMethod says: a path segment, a query parameter, a header or the form body.
 * The request goes to a local MockWebServer, and onPostExecuteRequest turns the response body into
 * the data of a CommandStatus.OK.
 */
package ru.pelraro.network;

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
public class NetworkCommandTest {

    /**
     * Includes a static field. The field with a null value and no method appears nowhere in the
     * exact path or body checked below.
     */
    static class Params {
        @Param(name = "q", method = HttpMethod.GET)
        private static final String FORMAT = "json";
        @Param(name = "id", method = HttpMethod.URL)
        private final String mId = "42";
        @Param(name = "X-Token", method = HttpMethod.HEADER_ADD)
        private final String mToken = "t1";
        @Param(name = "text", method = HttpMethod.POST)
        private final String mText = "a b";
        @Param(name = "skipped")
        private final String mNull = null;
    }

    /**
     * The test writes "test_scheme" and "test_host", and the command reads them to reach the mock
     * server.
     */
    @HostConfig(prefKey = "test", defSchemeStrRes = "string/account_def_scheme",
            defHostStrRes = "string/account_def_host", needPlatformParams = false)
    @UrlPath(pathSegments = {"api", "echo"})
    static class EchoCommand extends NetworkCommand<Params, String> {
        EchoCommand(Context context) {
            super(context, new Params());
        }

        @Override
        protected String onPostExecuteRequest(Response response) {
            return response.getBody();
        }
    }

    @Test
    public void paramsGoWhereTheirMethodSays() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preferences are in place before execute reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("test_scheme", "http").putString("test_host", "127.0.0.1:" + server.getPort()).commit();
        server.enqueue(new MockResponse().setBody("done"));
        CommandStatus<?> status = new EchoCommand(context).execute(new DefaultExecutorProvider()).getOrThrow();
        // takeRequest below still returns the request recorded before shutdown.
        server.shutdown();

        assertTrue(status instanceof CommandStatus.OK);
        assertEquals("done", status.getData());
        RecordedRequest request = server.takeRequest();
        // A POST param makes the request a POST.
        assertEquals("POST", request.getMethod());
        // The path is built as "api", then "echo", then the URL param "42", followed by the GET
        // param as the query "q=json".
        assertEquals("/api/echo/42?q=json", request.getPath());
        assertEquals("t1", request.getHeader("X-Token"));
        // The space in the form body is encoded as %20, not as '+'.
        assertEquals("text=a%20b", request.getBody().readUtf8());
    }
}
