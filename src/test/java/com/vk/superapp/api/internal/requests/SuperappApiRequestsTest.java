/*
 * Runs individual request classes against a MockWebServer through a manager built in setUp. The
 * manager uses a key-value store that keeps nothing and takes the server's /method URL as its
 * endpoint. The tests cover a storage read carrying the common parameters, an API error raised as
 * an exception, and a payment-methods chain call posted as a form to its own URL. They also cover
 * a custom request that takes its defaults from the manager installed in the core. Each test
 * queues one reply and reads back the one request.
 */
package com.vk.superapp.api.internal.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.superapp.api.core.SuperappApiCore;
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse;
import com.vk.superapp.api.internal.requests.checkout.methods.PayMethodsChainCall;
import com.vk.superapp.api.internal.requests.common.CustomApiRequest;
import com.vk.superapp.api.internal.requests.storage.StorageGet;
import com.vk.superapp.api.internal.requests.storage.StorageSet;
import com.vk.superapp.core.SuperappConfig;
import com.vk.superapp.core.api.ApiProvider;
import com.vk.superapp.core.api.SuperappApiManager;
import com.vk.superapp.core.api.call.HttpUrlPostCall;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Superapp API requests go through the API client to a server on loopback and come back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperappApiRequestsTest {
    private final MockWebServer server = new MockWebServer();
    private SuperappApiManager manager;

    @Before
    public void setUp() throws Exception {
        // The server starts before the manager is built, because the endpoint is taken from
        // server.url.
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
        manager = new SuperappApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 7, null,
                "5.131", provider, LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Fails on the first missing fragment and shows the whole sent text as the message.
     */
    private static void assertHas(String sent, String... args) {
        for (String arg : args) {
            assertTrue(sent, sent.contains(arg));
        }
    }

    @Test
    public void storageGetIsSentAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response\":[{\"key\":\"a\",\"value\":\"1\"}]}"));

        // The keys a and b are joined with a comma, sent URL-encoded as a%2Cb, and true goes out
        // as global=1.
        JSONArray result = new StorageGet(new String[]{"a", "b"}, 42L, true).execute(manager);

        assertEquals("1", result.getJSONObject(0).getString("value"));
        RecordedRequest request = server.takeRequest();
        // Path and body are joined, so each fragment may appear in either one.
        assertHas(request.getPath() + " " + request.getBody().readUtf8(),
                "/method/storage.get", "keys=a%2Cb", "app_id=42", "global=1", "v=5.131", "lang=ru", "device_id=dev");
    }

    @Test
    public void apiErrorBecomesExecutionException() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}"));
        try {
            // execute throws when the reply holds an error object, so the line after it must not
            // be reached.
            new StorageSet("k", "v", 42L, false).execute(manager);
            fail();
        } catch (VKApiExecutionException e) {
            assertEquals(15, e.getCode());
        }
    }

    @Test
    public void paymentMethodsArePostedAsFormAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"errcode\":\"200\",\"bind_list\":[{\"bind_id\":\"b1\",\"card_mask\":\"4***1\",\"type\":\"visa\"}],\"wallet\":{\"balance\":\"10\"}}"));
        // The query of this URL is sent as the POST body, as the later checks on path and body
        // show.
        HttpUrlPostCall call = new HttpUrlPostCall(server.url("/vksdk/methods?owner_id=5&sign=s").toString(), 0, 0);

        // The chain call posts the form and parses the reply: errcode becomes the status,
        // bind_list becomes the card list, and the wallet entry yields a wallet reported as
        // available.
        PaymentMethodsResponse response = manager.execute(call, new PayMethodsChainCall(call, manager));

        assertEquals("200", response.getStatus());
        assertEquals("b1", response.getBindList().getList().get(0).getBindId());
        assertTrue(response.getWallet().isAvailable());
        RecordedRequest request = server.takeRequest();
        assertEquals("/vksdk/methods", request.getPath());
        assertEquals("owner_id=5&sign=s", request.getBody().readUtf8());
    }

    @Test
    public void customRequestTakesDefaultsFromTheConfiguredManager() throws Exception {
        // The custom request reads version, lang and device_id from the manager held by the core,
        // so the core must hold this manager before the request is built.
        SuperappApiCore.INSTANCE.init(new SuperappConfig.Builder(RuntimeEnvironment.getApplication())
                .setApiProvider(new ApiProvider.Manager(() -> manager)).build());
        server.enqueue(new MockResponse().setBody("{}"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "other.method");
        params.put("app_id", "1");

        // The method name is appended to the base URL, and with GET the parameters go into the
        // query string. The method entry of params does not appear there, while app_id=1 does,
        // next to the manager's defaults and https=1.
        Response response = CustomApiRequest.Builder.Companion.fromUrl(server.url("/api/").toString())
                .withMethodName("/apps.get").withMethod(CustomApiRequest.RequestMethod.GET).withParams(params)
                .build().toResponse();

        assertEquals(200, response.code());
        String path = server.takeRequest().getPath();
        assertHas(path, "/api/apps.get?", "v=5.131", "lang=ru", "https=1", "device_id=dev", "app_id=1");
        assertFalse(path, path.contains("method="));
    }
}
