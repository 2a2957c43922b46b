package com.vk.superapp.api.internal.requests.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.superapp.core.api.SuperappApiManager;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A mini-app storage read goes through the API client to a server on loopback and comes back as
 * the reply's array.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageGetTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void storageGetIsSentAndParsed() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"response\":[{\"key\":\"a\",\"value\":\"1\"}]}"));
        final OkHttpClient client = new OkHttpClient();
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override public OkHttpClient getClient() { return client; }
        };
        VKKeyValueStorage storage = new VKKeyValueStorage() {
            @Override public void put(String key, String value) { }
            @Override public String get(String key) { return null; }
            @Override public void remove(String key) { }
        };
        SuperappApiManager manager = new SuperappApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 7, null,
                "5.131", provider, LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));

        JSONArray result = new StorageGet(new String[]{"a", "b"}, 42L, true).execute(manager);

        assertEquals("1", result.getJSONObject(0).getString("value"));
        RecordedRequest request = server.takeRequest();
        String sent = request.getPath() + " " + request.getBody().readUtf8();
        for (String arg : new String[]{"/method/storage.get", "keys=a%2Cb", "app_id=42", "global=1", "v=5.131", "lang=ru", "device_id=dev"}) {
            assertTrue(sent, sent.contains(arg));
        }
    }
}
