package com.vk.superapp.api.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONObject
import java.io.IOException

/**
 * A superapp API method call: parameters are collected by param/addParam and the reply object is
 * handed to parse, which by default returns the object itself.
 */
open class WebApiRequest<T>(val method: String) : ApiCommand<T>(), VKApiResponseParser<T> {

    private val params = LinkedHashMap<String, String>()

    fun param(name: String, value: String) {
        params[name] = value
    }

    fun param(name: String, value: Int) = param(name, value.toString())

    fun param(name: String, value: Long) = param(name, value.toString())

    /**
     * Array values go comma-joined.
     */
    fun param(name: String, value: Array<String>) = param(name, value.joinToString(","))

    /**
     * A null value is sent as an empty string.
     */
    fun addParam(name: String, value: String?) = param(name, value ?: "")

    fun addParam(name: String, value: Int) = param(name, value)

    fun addParam(name: String, value: Long) = param(name, value)

    /**
     * lang and device_id come from the config; the version too, unless a "v" param was set.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    override fun onExecute(manager: VKApiManager): T {
        val config = manager.config
        params["lang"] = config.lang
        params["device_id"] = config.deviceId.value
        val call = WebApiMethodCall.Builder()
            .method(method)
            .version(params["v"] ?: config.version)
            .args(params)
            .build()
        return manager.execute(call, this)
    }

    override fun parse(response: String): T = parse(JSONObject(response))

    @Suppress("UNCHECKED_CAST")
    open fun parse(json: JSONObject): T = json as T
}
