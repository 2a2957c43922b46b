package com.vk.superapp.core.api

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.okhttp.SuperappOkHttpMethodCall
import java.io.IOException

/**
 * The API manager of the superapp code: its executor is a SuperappOkHttpExecutor, SuperMethodCall
 * settings reach it, and chains over URL posts run through it.
 */
open class SuperappApiManager(config: VKApiConfig) : VKApiManager(config) {

    override val executor: SuperappOkHttpExecutor by lazy { SuperappOkHttpExecutor(config) }

    override fun createOkHttpMethodCall(call: VKMethodCall): OkHttpMethodCall =
        SuperappOkHttpMethodCall.Builder().from(call).build()

    /**
     * Runs [chainCall], which sends [call]; an IOException is retried up to the call's retry
     * count.
     */
    @Throws(Exception::class)
    open fun <T> execute(call: HttpUrlPostCall, chainCall: ChainCall<T>): T {
        var attempt = 0
        while (true) {
            try {
                return execute(chainCall)
            } catch (e: IOException) {
                if (attempt++ >= call.retryCount) throw e
            }
        }
    }
}
