package com.vk.api.sdk

import okhttp3.OkHttpClient

/**
 * Gives the OkHttp client that every API call goes through.
 */
abstract class VKOkHttpProvider {
    abstract val client: OkHttpClient
}
