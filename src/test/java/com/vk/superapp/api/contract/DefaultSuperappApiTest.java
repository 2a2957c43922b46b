/*
 * Initialises the API core with a manager whose endpoint is a loopback port, then drives app and
 * group calls of the default API against queued MockWebServer replies. setUp reserves the port,
 * builds the manager with a key-value store that keeps nothing, and initialises the core. Only
 * after that does it start the server, on the port the core reports. The main-thread scheduler
 * runs inline, so blockingFirst and the TestObserver finish on the test thread. Each test inspects
 * the single request that was sent.
 */
package com.vk.superapp.api.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.superapp.api.core.SuperappApiCore;
import com.vk.superapp.core.SuperappConfig;
import com.vk.superapp.core.api.ApiProvider;
import com.vk.superapp.core.api.SuperappApiManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import java.net.ServerSocket;
import kotlin.LazyKt;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mini-app API calls of the default superapp API go through the superapp's API manager to a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultSuperappApiTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        int port;
        // Port 0 lets the system choose a free port. Closing the socket at once frees that port
        // for the server started later.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final OkHttpClient client = new OkHttpClient();
        VKKeyValueStorage storage = new VKKeyValueStorage() {
            @Override public void put(String key, String value) { }
            @Override public String get(String key) { return null; }
            @Override public void remove(String key) { }
        };
        // The last lazy value is the loopback endpoint. The lazy "dev" is what arrives as
        // device_id in the add-to-menu test.
        SuperappApiManager manager = new SuperappApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 7, null,
                "5.131", new VKOkHttpProvider() {
                    @Override public OkHttpClient getClient() { return client; }
                }, LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf("http://127.0.0.1:" + port + "/method")));
        SuperappApiCore.INSTANCE.init(new SuperappConfig.Builder(RuntimeEnvironment.getApplication())
                .setApiProvider(new ApiProvider.Manager(() -> manager)).build());
        // The core keeps the first manager of the process, so the server listens where that one sends.
        server.start(HttpUrl.get(SuperappApiCore.INSTANCE.getApiEndpoint()).port());
        // Set after init and before any call, so main-thread work in every test runs inline.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    @Test
    public void addToMenuIsSentForTheApp() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response\":1}"));

        // The reply {"response":1} maps to true, and the app id 5 travels as app_id=5 in the form
        // body.
        assertTrue(new DefaultSuperappApi.App().sendAppsAddToMenu(5L).blockingFirst());

        RecordedRequest request = server.takeRequest();
        assertEquals("/method/apps.addToMenu", request.getPath());
        String sent = request.getBody().readUtf8();
        assertTrue(sent, sent.contains("app_id=5") && sent.contains("device_id=dev"));
    }

    @Test
    public void plainJoinLeavesDefaultsOutAndReadsARefusal() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response\":0}"));

        // Every argument after the group id is false, null or zero. With those, the body holds
        // group_id=7 but none of app_id, ref or screen_button, and a response of 0 reads as false.
        assertFalse(new DefaultSuperappApi.Group().sendGroupsJoin(7L, false, null, 0, 0L, null).blockingFirst());

        String sent = server.takeRequest().getBody().readUtf8();
        assertTrue(sent, sent.contains("group_id=7"));
        assertFalse(sent, sent.contains("app_id") || sent.contains("ref=") || sent.contains("screen_button"));
    }

    @Test
    public void apiErrorReachesTheSubscriber() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}"));

        TestObserver<Boolean> observer = new DefaultSuperappApi.Group().sendGroupsLeave(7L).test();

        observer.awaitTerminalEvent();
        // Error code 15 from the JSON error object arrives as a VKApiExecutionException carrying
        // the same code. It is delivered through onError rather than thrown to the caller.
        observer.assertError(error -> error instanceof VKApiExecutionException && ((VKApiExecutionException) error).getCode() == 15);
    }
}
