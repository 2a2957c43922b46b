/*
 * Builds and runs ad hoc HTTP requests through the configured OkHttp client. A Builder collects
 * the URL, method name, HTTP method, parameters, headers and an optional raw body, and build()
 * turns them into an immutable request. buildRequest puts GET and HEAD parameters in the query
 * string and sends every other method as a form or raw body, adding version, language, https and
 * device id defaults. toResponse returns the raw response, while toUiObservable checks the JSON
 * for API errors and delivers a JSONObject on the main thread.
 */
package com.vk.superapp.api.internal.requests.common

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Locale

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

class CustomApiRequest private constructor(
    private val name: String,
    private val url: String,
    private val method: RequestMethod,
    private val params: Map<String, String>?,
    private val encodedParams: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: Body?

) {

    /**
     * Config and client are read once when the request is constructed, so later config changes do
     * not reach an already built request.
     */
    private val apiConfig = SuperappApiCore.apiConfig
    private val okHttpClient = apiConfig.okHttpProvider.client

    /**
     * Make request and return [Response]
     */
    fun toResponse(): Response {
        try {
            // The body is not checked for error or execute_errors here; the caller receives the
            // response unread.
            return okHttpClient.newCall(buildRequest()).execute()
        } catch (ex: VKApiExecutionException) {
            WebLogger.e(ex)
            throw ex
        } catch (ex: IOException) {
            WebLogger.e(ex)
            // An IOException is logged and replaced by a VKApiExecutionException with code -1,
            // because no error object is available.
            throw extractError(name, null)
                ?: VKApiExecutionException(-1, name, true, "Unknown error")
        }
    }

    /**
     * Creates [Observable] based on this request. When the [Observable] is subscribed to, it is equal to request call.
     */
    fun toUiObservable(): Observable<JSONObject> {
        return Observable.fromCallable {
            val request = buildRequest()
            try {
                val responseStr = try {
                    // A missing body becomes an empty string, on which JSONObject below throws
                    // JSONException, reaching the subscriber as an error.
                    val response = okHttpClient.newCall(request).execute().body()?.string() ?: ""
                    // A response that cannot be parsed for errors is passed on as is
                    val error = try {
                        // For example, {"error":{"error_code":5,"error_msg":"x"}} yields a
                        // VKApiExecutionException with code 5 and message x.
                        extractError(name, response)
                    } catch (ex: Exception) {
                        null
                    }
                    if (error != null) throw error
                    response
                } catch (ex: VKApiExecutionException) {
                    WebLogger.e(ex)
                    throw ex
                } catch (ex: IOException) {
                    WebLogger.e(ex)
                    throw extractError(name, null)
                        ?: VKApiExecutionException(-1, name, true, "Unknown error")
                }
                JSONObject(responseStr)
            } catch (ex: IOException) {
                WebLogger.e(ex)
                throw extractError(name, null)
                    ?: VKApiExecutionException(-1, name, true, "Unknown error")
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun buildRequest(): Request {
        val requestBuilder = Request.Builder()
        headers?.forEach { (key, value) -> requestBuilder.addHeader(key, value) }
        // Only GET and HEAD carry parameters in the URL; every other method, DELETE included,
        // sends a body.
        if (method == RequestMethod.GET || method == RequestMethod.HEAD) {
            applyQueryParams(requestBuilder)
        } else {
            applyFormBody(requestBuilder)
        }
        return requestBuilder.build()
    }

    private fun applyQueryParams(requestBuilder: Request.Builder) {
        // The method name, when set, is joined onto the URL as a path; the !! throws if the result
        // is not a valid HTTP(S) URL.
        val url = HttpUrl.parse(if (name.isNotEmpty()) joinUrl(url, name) else url)!!
        val httpUrl = url.newBuilder().apply {
            // setQueryParameter replaces existing values, so a params entry named v, lang, https
            // or device_id overrides these defaults.
            setQueryParameter("v", apiConfig.version)
            setQueryParameter("lang", apiConfig.lang)
            setQueryParameter("https", "1")
            setQueryParameter("device_id", apiConfig.deviceId.value)
        }
        params?.forEach { (key, value) ->
            if (key != "method" || name.isBlank()) {
                httpUrl.setQueryParameter(key, value)
            }
        }
        // Encoded parameters are applied after plain ones, so for a shared key the encoded value
        // wins.
        encodedParams?.forEach { (key, value) ->
            if (key != "method" || name.isBlank()) {
                httpUrl.setEncodedQueryParameter(key, value)
            }
        }
        // GET and HEAD must be given a null body in OkHttp.
        requestBuilder.url(httpUrl.build()).method(method.name, null)
    }

    private fun applyFormBody(requestBuilder: Request.Builder) {
        var url = url
        var requestBody: RequestBody?
        if (name.isNotEmpty()) {
            url = joinUrl(url, name)
        }
        // A raw body replaces the form entirely, so neither the defaults nor any params are sent.
        body?.let {
            requestBody = RequestBody.create(MediaType.parse(it.type), it.content)
        } ?: run {
            val formBody = FormBody.Builder().apply {
                add("v", apiConfig.version)
                add("lang", apiConfig.lang)
                add("https", "1")
                add("device_id", apiConfig.deviceId.value)
            }
            // FormBody.Builder.add appends, so a params entry named v adds a second v field
            // instead of replacing the default.
            params?.forEach { (key, value) ->
                if (key != "method" || name.isBlank()) {
                    formBody.add(key, value)
                }
            }
            encodedParams?.forEach { (key, value) ->
                if (key != "method" || name.isBlank()) {
                    formBody.addEncoded(key, value)
                }
            }
            requestBody = formBody.build()
        }
        requestBuilder.method(method.name, requestBody).url(url)
    }

    private fun extractError(name: String, response: String?): Throwable? {
        // A null response stands for a transport failure and always gives a code -1 exception; a
        // body containing response means success and gives null.
        return if (response != null) {
            val json = JSONObject(response)
            if (json.has("response")) {
                null
            } else {
                json.optJSONObject("error")?.let {
                    toApiException(name, it)
                } ?: json.optJSONArray("execute_errors")?.let {
                    toApiException(name, it.getJSONObject(0))
                }
            }
        } else {
            toApiException(name, null)
        }
    }

    private fun joinUrl(url1: String, url2: String): String {
        return when {
            url1.endsWith("/") && url2.startsWith("/") -> {
                val sb = StringBuilder(url1).apply {
                    deleteCharAt(lastIndex)
                }
                "$sb$url2"
            }
            !url1.endsWith("/") && !url2.startsWith("/") -> "$url1/$url2"
            else -> "$url1$url2"
        }
    }

    private fun toApiException(name: String, error: JSONObject?): VKApiExecutionException {
        return if (error == null) {
            VKApiExecutionException(-1, name, true, "UnknownError")
        } else {
            // A missing error_code throws JSONException; error_text takes precedence over
            // error_msg and marks the message as translated.
            val errorCode = error.getInt("error_code")
            val isTranslated = error.has("error_text")
            val errorMessage =
                if (isTranslated) error.optString("error_text") else error.optString("error_msg")
            VKApiExecutionException(errorCode, name, isTranslated, errorMessage)
        }
    }

    enum class RequestMethod {
        GET,
        HEAD,
        POST,
        PUT,
        DELETE,
        CONNECT,
        OPTIONS,
        TRACE;

        companion object {
            /**
             * Matching ignores case, so "post" gives POST, and an unknown name is logged and falls
             * back to GET.
             */
            fun from(name: String): RequestMethod {
                return try {
                    valueOf(name.toUpperCase(Locale.ROOT))
                } catch (e: Exception) {
                    WebLogger.e(e)
                    GET
                }
            }
        }
    }

    /**
     * type is parsed as the media type of the request body and content is sent as the literal body
     * text.
     */
    data class Body(val type: String, val content: String)

    /**
     * fromUrl is the only way to create a Builder, so every request starts with a URL; the method
     * name defaults to empty and the HTTP method to POST.
     */
    class Builder private constructor() {

        companion object {

            infix fun fromUrl(url: String) = Builder().apply { this.url = url }
        }

        var name = ""
            private set

        var url = ""
            private set

        var method = RequestMethod.POST
            private set

        var params: Map<String, String>? = null
            private set

        var encodedParams: Map<String, String>? = null
            private set

        var headers: Map<String, String>? = null
            private set

        var body: Body? = null
            private set

        infix fun withMethodName(name: String) = apply { this.name = name }

        infix fun withMethod(method: RequestMethod) = apply { this.method = method }

        infix fun withParams(params: Map<String, String>?) = apply { this.params = params }

        infix fun withEncodedParams(encodedParams: Map<String, String>?) =
            apply { this.encodedParams = encodedParams }

        infix fun withHeaders(headers: Map<String, String>?) = apply { this.headers = headers }

        /**
         * The parameter is non-null, so a body once set cannot be cleared.
         */
        infix fun withBody(body: Body) = apply { this.body = body }

        /**
         * The maps are passed by reference, not copied.
         */
        fun build() = CustomApiRequest(name, url, method, params, encodedParams, headers, body)
    }

}
