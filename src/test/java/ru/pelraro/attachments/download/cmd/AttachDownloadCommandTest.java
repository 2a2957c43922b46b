/*
 * Tests AttachDownloadCommand against an OkHttp MockWebServer whose address is written into the
 * default shared preferences as the account scheme and host. The first test puts three bytes into
 * the file that AttachFileReceiver names for the attachment, so the command resumes with a range
 * request, appends the 206 body and reports progress. A second command for the same attachment
 * then finishes from the local file without starting a download or sending another request. The
 * second test expects a command for a .exe attachment to return ERROR and count as finished, with
 * no server set up for it.
 */
package ru.pelraro.attachments.download.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.attachments.download.DownloadProgress;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class AttachDownloadCommandTest {

    @Test
    public void resumesIntoTheFileWithProgressThenServesItLocally() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, which getPort reads back for the host
        // preference.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http").putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        Attach attach = new Attach();
        attach.setName("a.txt");
        attach.setContentLength(6);
        // Folder 0 and id 1;2 with the login; the semicolon and the at sign appear percent-encoded
        // in the asserted request path.
        AttachRequestCommand.Params params = new AttachRequestCommand.Params(attach, "0", "1;2", "u@b.c", null);
        List<Long> loaded = new ArrayList<>();
        server.enqueue(new MockResponse().setResponseCode(206).setBody("def"));

        AttachDownloadCommand partial = new AttachDownloadCommand(context, params, p -> loaded.add(p.getLoaded()), true);
        // Three of the six declared bytes are already on disk, so the expected Range header starts
        // at offset 3: bytes=3-.
        Files.write(new AttachFileReceiver(context, "u@b.c", params).getFile().toPath(), "abc".getBytes());
        CommandStatus<?> status = partial.execute(new DefaultExecutorProvider()).getOrThrow();
        AttachFileResult result = (AttachFileResult) status.getData();
        RecordedRequest request = server.takeRequest();
        assertEquals("bytes=3-", request.getHeader("Range"));
        assertEquals("/api/v1/messages/attach?email=u%40b.c&folder=0&id=1%3B2&mp=android", request.getPath());
        assertArrayEquals("abcdef".getBytes(), Files.readAllBytes(result.getFile().toPath()));
        assertEquals(6L, result.getSize());
        // The last progress value is the full length 6, so the three bytes already on disk are
        // counted as loaded.
        assertEquals(Long.valueOf(6), loaded.get(loaded.size() - 1));
        assertTrue(partial.isFinished());

        List<DownloadProgress> local = new ArrayList<>();
        AttachDownloadCommand again = new AttachDownloadCommand(context, params, local::add, true);
        assertTrue(again.execute(new DefaultExecutorProvider()).getOrThrow() instanceof CommandStatus.OK);
        server.shutdown();
        // A count of 1 shows that the second command used the complete local file instead of
        // requesting it again.
        assertEquals(1, server.getRequestCount());
        assertFalse(again.isStarted());
        // Its first progress report already shows 6 of 6 bytes.
        assertEquals(6L, local.get(0).getTotal());
        assertEquals(6L, local.get(0).getLoaded());
    }

    @Test
    public void typeNotAllowedIsNotRequested() throws Exception {
        Attach attach = new Attach();
        attach.setName("b.exe");
        attach.setContentLength(5);
        AttachDownloadCommand command = new AttachDownloadCommand(RuntimeEnvironment.getApplication(),
                new AttachRequestCommand.Params(attach, "0", "3", "u@b.c", null), null, false);
        assertTrue(command.execute(new DefaultExecutorProvider()).getOrThrow() instanceof CommandStatus.ERROR);
        assertTrue(command.isFinished());
    }
}
