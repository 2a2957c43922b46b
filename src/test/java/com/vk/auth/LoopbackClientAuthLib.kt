package com.vk.auth

import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import ru.pelraro.setup.VkConnectSetUp

/**
 * Sets VkClientAuthLib up as a client app does, its API and OAuth requests going to [server] on
 * loopback; [users] are the accounts found on the device.
 */
class LoopbackClientAuthLib(server: MockWebServer, users: List<SilentAuthInfo> = emptyList(),
                            oauthHost: String = server.url("/oauth").toString()) {

    val context: Context = RuntimeEnvironment.getApplication()
    val storage = mutableMapOf<String, String>()
    val keyValues: VKKeyValueStorage
    val config: VkClientAuthLibConfig

    init {
        // the app's own bridges, as its start sets them
        VkConnectSetUp.setBridges(context)
        keyValues = object : VKKeyValueStorage {
            override fun put(key: String, value: String) { storage[key] = value }
            override fun get(key: String): String? = storage[key]
            override fun remove(key: String) { storage.remove(key) }
        }
        // an OAuth host given without scheme is called as https: on loopback it is served as http
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build())
        }.build()
        val apiConfig = VKApiConfig(context, 7, null, "5.128", object : VKOkHttpProvider() {
            override val client = client
        }, lazyOf("unused"), "ru", keyValues, lazyOf("dev"), lazyOf(server.url("/method").toString()))
        config = VkClientAuthLibConfig.Builder(context)
            .setApiConfig(apiConfig)
            .setAuthModelData("sec", VkClientLibverifyInfo.disabled())
            .setAuthUiManagerData(ColorDrawable(), ColorDrawable(), "Mail")
            .setLegalInfoLinks("https://127.0.0.1/terms", "https://127.0.0.1/privacy")
            .setOauthHost(oauthHost)
            .setVkUiHost("127.0.0.1")
            .setSilentAuthInfoProvider(object : SilentAuthInfoProvider {
                override fun getSilentAuthInfos(timeout: Long) = users
            })
            .build()
        VkClientAuthLib.init(config)
    }
}
