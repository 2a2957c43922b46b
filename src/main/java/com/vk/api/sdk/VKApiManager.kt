package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import org.json.JSONObject
import java.io.IOException

/**
 * Runs calls for one config: sends them through its executor, turns an "error" object of a reply
 * into VKApiExecutionException and hands any other reply to the parser.
 */
open class VKApiManager(val config: VKApiConfig) {

    open val executor: OkHttpExecutor by lazy { OkHttpExecutor(config) }

    fun setCredentials(accessToken: String, secret: String?) {
        executor.setCredentials(accessToken, secret)
    }

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    open fun <T> execute(call: VKMethodCall, parser: VKApiResponseParser<T>): T {
        val okHttpCall = createOkHttpMethodCall(call)
        return execute(object : ChainCall<T>(this) {
            override fun call(args: ChainArgs): T =
                parse(call.method, retrying(call.retryCount) { executor.execute(okHttpCall) }, parser)
        })
    }

    /**
     * The call as the executor sends it; a manager whose executor sends more than method calls
     * carry makes its own kind here.
     */
    protected open fun createOkHttpMethodCall(call: VKMethodCall): OkHttpMethodCall =
        OkHttpMethodCall.Builder().from(call).build()

    /**
     * An IOException is retried up to retryCount times, then the last one is thrown.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    open fun <T> execute(call: VKHttpPostCall, progressListener: VKApiProgressListener?, parser: VKApiResponseParser<T>): T {
        return execute(object : ChainCall<T>(this) {
            override fun call(args: ChainArgs): T =
                parse(call.url, retrying(call.retryCount) { executor.execute(call) }, parser)
        })
    }

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    protected open fun <T> execute(cc: ChainCall<T>): T = cc.call(ChainArgs())

    private fun <T> parse(name: String, response: String, parser: VKApiResponseParser<T>): T {
        val error = try {
            JSONObject(response).optJSONObject("error")
        } catch (e: Exception) {
            null
        }
        if (error != null) throw VKApiExecutionException.parse(error, name)
        return parser.parse(response)
    }

    private inline fun retrying(retryCount: Int, send: () -> String): String {
        var attempt = 0
        while (true) {
            try {
                return send()
            } catch (e: IOException) {
                if (attempt++ >= retryCount) throw e
            }
        }
    }
}
