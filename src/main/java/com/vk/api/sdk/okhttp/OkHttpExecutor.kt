package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.utils.VKUtils
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends calls over the config's OkHttp client and returns the bodies of the replies. Method calls
 * go as a form POST to the endpoint joined with the method name, with the access token set by
 * setCredentials; with a secret, the call is signed instead of relying on https.
 */
open class OkHttpExecutor(protected val config: VKApiConfig) {

    @Volatile
    protected var accessToken: String = ""
        private set

    @Volatile
    protected var secret: String? = null
        private set

    protected val client: OkHttpClient
        get() = config.okHttpProvider.client

    /**
     * The custom endpoint, when not empty, replaces https://<host>/method.
     */
    protected val endpoint: String
        get() = config.customApiEndpoint.value.ifEmpty { "https://${config.hostProvider.value}/method" }

    fun setCredentials(accessToken: String, secret: String?) {
        this.accessToken = accessToken
        this.secret = secret
    }

    @Throws(IOException::class)
    open fun execute(call: OkHttpMethodCall): String {
        val args = LinkedHashMap(call.args)
        if (!args.containsKey("v")) args["v"] = call.version
        if (accessToken.isNotEmpty()) args["access_token"] = accessToken
        val secret = secret
        if (!secret.isNullOrEmpty()) {
            val query = args.entries.joinToString("&") { "${it.key}=${it.value}" }
            args["sig"] = VKUtils.MD5.convert("/method/${call.method}?$query$secret")
        }
        val form = FormBody.Builder()
        for ((key, value) in args) form.add(key, value)
        val request = Request.Builder()
            .url(endpoint.trimEnd('/') + "/" + call.method)
            .post(form.build())
            .build()
        return readBody(client, request)
    }

    /**
     * Files are read through the content resolver of the config's context.
     */
    @Throws(IOException::class)
    open fun execute(call: VKHttpPostCall): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, entry) in call.args) {
            when (entry) {
                is VKHttpPostCall.Entry.Text -> body.addFormDataPart(key, entry.value)
                is VKHttpPostCall.Entry.File -> {
                    val bytes = config.context.contentResolver.openInputStream(entry.uri)?.use { it.readBytes() }
                        ?: throw IOException("Cannot read ${entry.uri}")
                    body.addFormDataPart(key, entry.fileName, RequestBody.create(MediaType.parse("image/*"), bytes))
                }
            }
        }
        val postClient = if (call.timeout > 0) {
            client.newBuilder()
                .readTimeout(call.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(call.timeout, TimeUnit.MILLISECONDS)
                .build()
        } else {
            client
        }
        val request = Request.Builder().url(call.url).post(body.build()).build()
        return readBody(postClient, request)
    }

    private fun readBody(client: OkHttpClient, request: Request): String =
        client.newCall(request).execute().use { response ->
            response.body()?.string() ?: throw IOException("Empty response of ${request.url()}")
        }
}
