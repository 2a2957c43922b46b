package com.vk.api.sdk.requests

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONObject
import java.io.IOException

/**
 * A call of one API method. The reply is read as a JSON object and handed to parse(JSONObject),
 * which by default returns that object.
 */
open class VKRequest<T>(val method: String) : ApiCommand<T>(), VKApiResponseParser<T> {

    private val params = LinkedHashMap<String, String>()

    /**
     * A null value is not sent.
     */
    fun addParam(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    fun addParam(name: String, value: Int) {
        params[name] = value.toString()
    }

    /**
     * lang and device_id come from the config; the version too, unless a "v" param was added.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    override fun onExecute(manager: VKApiManager): T {
        val config = manager.config
        params["lang"] = config.lang
        params["device_id"] = config.deviceId.value
        val call = createBaseCallBuilder(config)
            .method(method)
            .version(params["v"] ?: config.version)
            .args(params)
            .build()
        return manager.execute(call, this)
    }

    protected open fun createBaseCallBuilder(config: VKApiConfig): VKMethodCall.Builder = VKMethodCall.Builder()

    override fun parse(response: String): T = parse(JSONObject(response))

    @Suppress("UNCHECKED_CAST")
    open fun parse(r: JSONObject): T = r as T
}
