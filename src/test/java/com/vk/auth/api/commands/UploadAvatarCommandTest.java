/*
 * Checks the avatar upload's chain of three requests against a MockWebServer: a method call for
 * the upload URL, a multipart POST of the file to the URL that call returned, and a save call
 * carrying the fields the upload answered with. The first response embeds the server's own /upload
 * URL, so the upload lands on loopback too. A second test queues error bodies and checks how many
 * requests were sent and which exception the command ends with.
 */
package com.vk.auth.api.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import java.io.File;
import java.nio.file.Files;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The avatar upload goes through the API client to a server on loopback: upload url, multipart
 * POST, save.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAvatarCommandTest {
    /**
     * Gives each test a fresh directory for the photo file, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private VKApiManager manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        final OkHttpClient client = new OkHttpClient();
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override public OkHttpClient getClient() { return client; }
        };
        VKKeyValueStorage storage = new VKKeyValueStorage() {
            @Override public void put(String key, String value) { }
            @Override public String get(String key) { return null; }
            @Override public void remove(String key) { }
        };
        // App id 1 and the token tok below show up in the method forms; the base URL points at the
        // server's /method path.
        manager = new VKApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 1, null, "5.128", provider,
                LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));
        // Unlike the sign-up calls, these method calls are expected to carry this token as
        // access_token.
        manager.setCredentials("tok", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void uploadsThenSavesPhoto() throws Exception {
        File photo = tmp.newFile("a.jpg");
        // Three bytes are enough, since the test only checks the multipart part's filename.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        server.enqueue(new MockResponse().setBody("{\"response\":{\"upload_url\":\"" + server.url("/upload") + "\"}}"));
        // The upload answer is plain JSON without a response wrapper; its server, photo and hash
        // must reappear in the save form.
        server.enqueue(new MockResponse().setBody("{\"server\":\"9\",\"photo\":\"p\",\"hash\":\"h\"}"));
        server.enqueue(new MockResponse().setBody("{\"response\":{}}"));

        // 42 is the owner id; the last argument is 0 here, while the retry test passes 1 and sees
        // two requests.
        new UploadAvatarCommand(42, Uri.fromFile(photo).toString(), 1000, 0).execute(manager);

        RecordedRequest uploadServer = server.takeRequest();
        assertEquals("/method/photos.getOwnerPhotoUploadServer", uploadServer.getPath());
        String form = uploadServer.getBody().readUtf8();
        // Each method form carries the owner id plus the version, language and device id from the
        // config and the token set above.
        for (String arg : new String[]{"owner_id=42", "v=5.128", "lang=ru", "device_id=dev", "access_token=tok"}) {
            assertTrue(form, form.contains(arg));
        }
        RecordedRequest upload = server.takeRequest();
        assertEquals("/upload", upload.getPath());
        // The part is named image.jpg even though the local file is a.jpg.
        assertTrue(upload.getBody().readUtf8().contains("filename=\"image.jpg\""));
        RecordedRequest save = server.takeRequest();
        assertEquals("/method/photos.saveOwnerPhoto", save.getPath());
        String saveForm = save.getBody().readUtf8();
        assertTrue(saveForm, saveForm.contains("server=9") && saveForm.contains("photo=p") && saveForm.contains("hash=h"));
    }

    @Test
    public void serverErrorIsRetriedThenThrown() {
        // Error code 9 in the API's error envelope, queued once for each request the command is
        // expected to send.
        String error = "{\"error\":{\"error_code\":9,\"error_msg\":\"Flood control\"}}";
        server.enqueue(new MockResponse().setBody(error));
        server.enqueue(new MockResponse().setBody(error));
        try {
            // No file exists at this URI; the failure comes from the queued error responses.
            new UploadAvatarCommand(42, "file:///none", 1000, 1).execute(manager);
            fail();
        } catch (VKApiExecutionException e) {
            assertEquals(9, e.getCode());
            assertEquals("Flood control", e.getErrorMsg());
            // Two requests reached the server before the exception surfaced.
            assertEquals(2, server.getRequestCount());
        } catch (Exception e) {
            // An exception of any other type fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }
}
