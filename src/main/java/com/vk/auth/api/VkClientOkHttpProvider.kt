package com.vk.auth.api

import android.content.Context
import com.vk.api.sdk.VKOkHttpProvider
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp client of the auth library's API calls, made on first use.
 */
class VkClientOkHttpProvider(context: Context) : VKOkHttpProvider() {

    override val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .build()
    }

    private companion object {
        const val TIMEOUT_SEC = 30L
    }
}
