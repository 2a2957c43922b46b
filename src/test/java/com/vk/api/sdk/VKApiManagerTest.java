package com.vk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.requests.VKRequest;
import java.util.HashMap;
import java.util.Map;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VKApiManagerTest {
    private final MockWebServer server = new MockWebServer();
    private VKApiManager manager;

    private static class UsersGet extends VKRequest<String> {
        UsersGet() {
            super("users.get");
            addParam("user_ids", 7);
        }

        @Override
        public String parse(JSONObject r) {
            return r.optJSONArray("response").optJSONObject(0).optString("first_name");
        }
    }

    private static class MapStorage implements VKKeyValueStorage {
        final Map<String, String> map = new HashMap<>();
        @Override public void put(String key, String value) { map.put(key, value); }
        @Override public String get(String key) { return map.get(key); }
        @Override public void remove(String key) { map.remove(key); }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        final OkHttpClient client = new OkHttpClient();
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override public OkHttpClient getClient() { return client; }
        };
        manager = new VKApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 1, null, "5.128", provider,
                LazyKt.lazyOf("unused"), "ru", new MapStorage(), LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void methodCallGoesOverHttpAndIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response\":[{\"first_name\":\"Ivan\"}]}"));
        manager.setCredentials("tok", null);

        assertEquals("Ivan", new UsersGet().execute(manager));

        RecordedRequest request = server.takeRequest();
        assertEquals("/method/users.get", request.getPath());
        String form = request.getBody().readUtf8();
        for (String arg : new String[]{"user_ids=7", "v=5.128", "lang=ru", "device_id=dev", "access_token=tok"}) {
            assertTrue(form, form.contains(arg));
        }
    }

    @Test
    public void errorObjectBecomesExecutionException() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":{\"error_code\":9,\"error_msg\":\"Flood control\"}}"));
        try {
            new UsersGet().execute(manager);
            fail();
        } catch (VKApiExecutionException e) {
            assertTrue(e.isFloodError());
            assertEquals("Flood control", e.getErrorMsg());
            assertFalse(e.getHasLocalizedMessage());
        }
    }
}
