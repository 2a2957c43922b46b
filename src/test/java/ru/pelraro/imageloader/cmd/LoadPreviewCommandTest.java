/*
 * Runs preview-download commands against a MockWebServer through DefaultExecutorProvider and
 * inspects the status each returns. The Tornado command writes the response body to the given
 * stream and adds the requested width and height to the URL as query parameters. The plain command
 * returns ERROR both for a 404 answer and with the "NEVER" setting.
 */
package ru.pelraro.imageloader.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import ru.pelraro.data.cmd.server.LoadPreviewCommandTornado;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class LoadPreviewCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thePreviewIsWrittenToTheStreamAtTheRequestedSize() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("png"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String url = server.url("/preview/1").toString();

            // The URL, a width of 40 and a height of 30 go into Params; width and height reappear
            // as query parameters in the recorded request.
            Object status = new LoadPreviewCommandTornado(out, context,
                    new LoadPreviewCommandTornado.Params(url, 40, 30, "a@b.c", "127.0.0.1"))
                    .execute(new DefaultExecutorProvider()).getOrThrow();

            assertTrue(status instanceof CommandStatus.OK);
            assertArrayEquals("png".getBytes(), out.toByteArray());
            // takeRequest returns the single recorded request; its path shows width and height
            // appended to the given path.
            assertEquals("/preview/1?width=40&height=30", server.takeRequest().getPath());
        }
    }

    @Test
    public void aFailedOrSwitchedOffPreviewIsAnError() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            LoadPreviewCommand.Params params = new LoadPreviewCommand.Params(server.url("/p").toString(), 1, 1, "a", "h");

            Object failed = new LoadPreviewCommand(new ByteArrayOutputStream(), context, params, "WIFI")
                    .execute(new DefaultExecutorProvider()).getOrThrow();
            Object never = new LoadPreviewCommand(new ByteArrayOutputStream(), context, params, "NEVER")
                    .execute(new DefaultExecutorProvider()).getOrThrow();

            assertTrue(failed instanceof CommandStatus.ERROR);
            assertTrue(never instanceof CommandStatus.ERROR);
            // Two commands ran but the server saw one request, so one of them ended with ERROR
            // without reaching the server.
            assertEquals(1, server.getRequestCount());
        }
    }
}
