/*
 * Builds a full kit config around a key-value store that keeps nothing and a plain OkHttp client,
 * then runs init with UI bridges that do nothing. It checks the installed bridges and sends one
 * request through the API bridge. The server starts only after init, on the port the core reports.
 * The main-thread scheduler is swapped for a trampoline first, so blockingFirst completes on the
 * test thread. tearDown undoes that hook, stops the server and clears the encrypted store's flag.
 */
package com.vk.superapp

import android.graphics.drawable.ColorDrawable
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.core.preference.crypto.EncryptedPreference
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultVkConnectAuthBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.net.ServerSocket
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * SuperappKit set up from its config puts the default bridges in place; mini-app API calls go to a server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class SuperappKitTest {
    private val server = MockWebServer()

    /**
     * Creates a dynamic proxy of interface T whose every method returns null, so init gets a
     * bridge without a real implementation. A proxied method with a primitive return type would
     * throw on unboxing that null.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @After
    fun tearDown() {
        RxAndroidPlugins.reset()
        server.shutdown()
        // init set up the process-wide encrypted store; later tests of this sandbox set it up their own way.
        EncryptedPreference::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(EncryptedPreference, false)
    }

    @Test
    fun initSetsDefaultBridgesAndApiCallsReachTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // Opening and closing a socket on port 0 yields a free port number, which goes into the
        // endpoint URL before any server listens on it.
        val port = ServerSocket(0).use { it.localPort }
        val storage = object : VKKeyValueStorage {
            override fun put(key: String, value: String) = Unit
            override fun get(key: String): String? = null
            override fun remove(key: String) = Unit
        }
        val client = OkHttpClient()
        // The last lazy value holds the loopback endpoint with the reserved port, under the
        // /method path that the final assertion expects.
        val apiConfig = VKApiConfig(app, 7, null, "5.128", object : VKOkHttpProvider() {
            override val client = client
        }, lazyOf("unused"), "ru", storage, lazyOf("dev"), lazyOf("http://127.0.0.1:$port/method"))
        val config = SuperappKitConfig.Builder(app)
            .disableMyTrackerAnalytics()
            .setApiConfig(apiConfig)
            .setAuthModelData("sec", VkClientLibverifyInfo.disabled())
            .setAuthUiManagerData(ColorDrawable(), ColorDrawable(), "Mail")
            .setLegalInfoLinks("https://127.0.0.1/terms", "https://127.0.0.1/privacy")
            .build()

        // The three proxies satisfy the core bridges; the test never exercises them.
        SuperappKit.init(config, SuperappKitCommon.BridgesCore(unused<SuperappUiRouterBridge>(),
            unused<SuperappUiDesignBridge>(), unused<SuperappUiImageBridge>()))

        assertTrue(superappApi is DefaultSuperappApiBridge)
        assertTrue(superappAuth is DefaultVkConnectAuthBridge)
        assertNull(superappAuth.auth)
        // The core keeps the first API manager of the process, so the server listens where that one sends.
        server.start(HttpUrl.get(SuperappApiCore.apiEndpoint).port())
        // Work scheduled on the main thread now runs inline on the calling thread, so the blocking
        // call below can return.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server.enqueue(MockResponse().setBody("{\"response\":1}"))
        // The queued body {"response":1} is read as true.
        assertTrue(superappApi.app.sendAppsAddToMenu(5L).blockingFirst())
        assertEquals("/method/apps.addToMenu", server.takeRequest().path)
    }
}
