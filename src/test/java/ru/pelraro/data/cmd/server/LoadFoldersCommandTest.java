/*
 * Runs LoadFoldersCommand against a MockWebServer on loopback. setUp writes account_scheme and
 * account_host into the default shared preferences, so the command's requests reach the mock
 * server. Each test queues one JSON reply, then checks either the parsed FolderContainer or a
 * non-OK status.
 */
package ru.pelraro.data.cmd.server;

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

import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.serverapi.AccountParams;

@RunWith(RobolectricTestRunner.class)
public class LoadFoldersCommandTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then supplies for the host
        // preference.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so they are in place before the command
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort())
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CommandStatus<?> load() throws Exception {
        return new LoadFoldersCommand(context, new AccountParams("a@x.ru")).execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void foldersComeWithTheGrantsOfTheSharedOnes() throws Exception {
        // Inbox has id 0 and no owner. Shared has id 7 and an owner with grants, so only Shared
        // should produce a FolderGrants entry.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"folders\":["
                + "{\"id\":0,\"name\":\"Inbox\",\"messages_total\":3},"
                + "{\"id\":7,\"name\":\"Shared\",\"owner\":{\"email\":\"o@x.ru\",\"grants\":{\"read\":true}}}]}}"));

        CommandStatus<?> status = load();

        assertTrue(status instanceof CommandStatus.OK);
        FolderContainer container = (FolderContainer) status.getData();
        // Both folders are listed, but only the one with an owner gets grants.
        assertEquals(2, container.getDirectoriesList().size());
        assertEquals(1, container.getFolderGrantsList().size());
        assertEquals(7L, container.getFolderGrantsList().get(0).getFolderId());
        // The request must go to the folders endpoint with a query string.
        assertTrue(server.takeRequest().getPath().startsWith("/api/v1/folders?"));
    }

    @Test
    public void aListWithoutTheIncomingFolderFails() throws Exception {
        // The only folder here is 7, with no entry for id 0.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"folders\":[{\"id\":7,\"name\":\"Shared\"}]}}"));

        // The test requires only that the status is not OK, whatever its exact kind.
        assertTrue(!(load() instanceof CommandStatus.OK));
    }
}
