/*
 * Runs ConfigurationUpdateCommand against a local MockWebServer that the preferences name as both
 * the omicron and the rb host. OMICRON is marked always outdated, while RB was checked just now
 * with a day to go, so a run should request only the omicron config. The tests check the request's
 * path and query and the bundle built from a good answer. They also check that a 304 reply or a
 * body that is not JSON gives no bundle.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileStorageImpl;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationUpdateCommandTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the preferences
        // below.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The locator gets a DirectoryRepository backed by the test context's files before any
        // command runs.
        Locator.from(context).register(DirectoryRepository.class, new FileStorageImpl(context));
        // Both scheme and host pairs point at the same server, so a request for either config
        // would be recorded and counted. commit writes synchronously, so the values are in place
        // before the command reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("omicron_scheme", "http").putString("omicron_host", "127.0.0.1:" + server.getPort())
                .putString("rb_scheme", "http").putString("rb_host", "127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the command's result as a plain Object: a ConfigurationBundle when something was
     * loaded, and null in the cases the second test covers.
     */
    private Object runUpdate() throws Exception {
        Map<ConfigurationType, ConfigOutdatingChecker> checkers = new HashMap<>();
        // AlwaysOutdatedChecker makes OMICRON load on every run, whatever was stored before.
        checkers.put(ConfigurationType.OMICRON, new ConfigOutdatingChecker.AlwaysOutdatedChecker());
        // Checked a moment ago with a day to go: RB is not reloaded.
        checkers.put(ConfigurationType.RB, new ConfigOutdatingChecker.TimeBasedOutdatingChecker(
                context, c -> false, System.currentTimeMillis(), 86_400_000L));
        // With these params the request carries the segments joined with commas in list order and
        // "7" as config_version.
        ConfigurationUpdateCommand.Params params = new ConfigurationUpdateCommand.Params(
                checkers, Arrays.asList("beta", "ru"), "default", "7", null, null);
        return new ConfigurationUpdateCommand(context, params).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void outdatedOmicronConfigIsLoadedIntoTheBundle() throws Exception {
        // Only one response is queued, because only the outdated OMICRON config should be
        // requested.
        server.enqueue(new MockResponse().setBody("{\"config\": {\"supportUrl\": \"https://s\"}, \"stickers\": []}"));

        ConfigurationBundle bundle = (ConfigurationBundle) runUpdate();

        // The bundle holds one type and config pair for each configuration that was loaded. RB was
        // not outdated, so only OMICRON appears.
        assertEquals(1, bundle.getPairs().size());
        assertEquals(ConfigurationType.OMICRON, bundle.getPairs().get(0).first);
        // The pair's value wraps the parsed settings, whose config holds the served supportUrl.
        assertEquals("https://s", bundle.getPairs().get(0).second.getConfig().getConfig().getSupportUrl());
        // A single recorded request shows that RB was skipped rather than requested and answered
        // with nothing.
        assertEquals(1, server.getRequestCount());
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/api/v1/omicron/config?"));
        assertEquals("beta,ru", request.getRequestUrl().queryParameter("segments"));
        assertEquals("7", request.getRequestUrl().queryParameter("config_version"));
        assertNull(request.getRequestUrl().queryParameter("config_hash"));
    }

    @Test
    public void notModifiedOrBrokenAnswersAddNothing() throws Exception {
        // Each run takes the next queued response. Both the 304 and the unparsable body make the
        // command return null rather than throw.
        server.enqueue(new MockResponse().setResponseCode(304));
        assertNull(runUpdate());

        server.enqueue(new MockResponse().setBody("not json"));
        assertNull(runUpdate());
    }
}
