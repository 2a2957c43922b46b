/*
 * Sends API method calls over OkHttp and adds two routes the base executor lacks. Plain calls go
 * to the base class. A SuperappOkHttpMethodCall that sets forceRemoveAccessToken or a requestUrl
 * is built here as a form POST. An HttpUrlPostCall is posted with its URL query as the form body,
 * using its own timeouts.
 */
package com.vk.superapp.core.api

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.okhttp.SuperappOkHttpMethodCall
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * OkHttpExecutor that also sends calls to their own URL, calls without the access token, and
 * plain URL posts.
 */
open class SuperappOkHttpExecutor(config: VKApiConfig) : OkHttpExecutor(config) {

    @Throws(IOException::class)
    override fun execute(call: OkHttpMethodCall): String {
        // Example: a plain OkHttpMethodCall, or a SuperappOkHttpMethodCall with neither the flag
        // nor a url set, takes the base path unchanged.
        if (call !is SuperappOkHttpMethodCall || (!call.forceRemoveAccessToken && call.requestUrl == null)) {
            return super.execute(call)
        }
        val form = FormBody.Builder()
        // The copy leaves the call's args untouched; an explicit v argument wins over
        // call.version.
        val args = LinkedHashMap(call.args)
        if (!args.containsKey("v")) args["v"] = call.version
        // The token is left out when removal is forced or when there is no token to send.
        if (!call.forceRemoveAccessToken && accessToken.isNotEmpty()) args["access_token"] = accessToken
        for ((key, value) in args) form.add(key, value)
        val url = call.requestUrl ?: (endpoint.trimEnd('/') + "/" + call.method)
        return send(client, Request.Builder().url(url).post(form.build()).build())
    }

    /**
     * The query of the URL is sent as the form body to the URL without it; null when the reply has
     * no body.
     */
    @Throws(IOException::class)
    open fun execute(call: HttpUrlPostCall, args: ChainArgs): String? {
        val url = HttpUrl.parse(call.url) ?: throw IOException("Bad url ${call.url}")
        val form = FormBody.Builder()
        for (name in url.queryParameterNames()) {
            url.queryParameterValues(name).forEach { form.add(name, it ?: "") }
        }
        // newBuilder shares the client's connection pool; only the read and write timeouts change.
        val postClient = if (call.timeout > 0) {
            client.newBuilder()
                .readTimeout(call.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(call.timeout, TimeUnit.MILLISECONDS)
                .build()
        } else {
            client
        }
        val request = Request.Builder()
            .url(url.newBuilder().query(null).build())
            .post(form.build())
            .build()
        // Unlike send, a missing body gives null here instead of an IOException; use closes the
        // response either way.
        return postClient.newCall(request).execute().use { it.body()?.string() }
    }

    private fun send(client: OkHttpClient, request: Request): String =
        client.newCall(request).execute().use { response ->
            response.body()?.string() ?: throw IOException("Empty reply from ${request.url()}")
        }
}
