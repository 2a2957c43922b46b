package com.vk.auth

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.webkit.WebView
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment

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
        superappUi = object : SuperappUiDesignBridge {
            override fun isDarkThemeActive() = false
            override fun recolorWebView(view: WebView) = Unit
        }
        superappInternalUi = object : SuperappInternalUiBridge {
            override val widgetColors: com.vk.superapp.bridges.SuperappWidgetColorsBridge get() = error("unused")
            override fun getSakTheme(ui: SuperappUiDesignBridge) = context.applicationInfo.theme
        }
        superappImage = object : SuperappUiImageBridge {
            override val factory = object : SuperappUiImageBridge.Factory {
                override fun create(context: Context) = object : VKImageController<View> {
                    override val view: View = ImageView(context)
                    override fun load(url: String?, params: VKImageController.ImageParams) = Unit
                    override fun load(drawable: Drawable?, params: VKImageController.ImageParams) = Unit
                }
            }
            override val loader: SuperappUiImageBridge.Loader get() = error("unused")
        }
        superappAnalytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SuperappAnalyticsBridge::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as SuperappAnalyticsBridge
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
