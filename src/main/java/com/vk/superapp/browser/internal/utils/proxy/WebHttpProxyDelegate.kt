/*
 * Sends WebView traffic through the superapp proxy bridge and returns the result as a
 * WebResourceResponse. checkProxyInfo asks the bridge for proxy info on URLs containing "vk.com",
 * unless the delegate is locked. interceptRequest handles requests that carry that proxy info or
 * whose URL holds the JS marker. It rebuilds each one as a CustomApiRequest, turns it into an
 * OkHttp Response via toResponse, and converts that back. On any failure it returns a shared empty
 * text/plain response, not null.
 */
package com.vk.superapp.browser.internal.utils.proxy

import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.vk.superapp.api.internal.requests.common.CustomApiRequest
import com.vk.superapp.bridges.dto.WebProxyInfo
import com.vk.superapp.bridges.dto.WebProxyRequest
import com.vk.superapp.bridges.js.proxy.JsProxyBodyHolder
import com.vk.superapp.bridges.superappProxy
import com.vk.superapp.core.utils.WebLogger
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Response
import okhttp3.ResponseBody

internal class WebHttpProxyDelegate(override val bodyHolder: JsProxyBodyHolder) : WebProxyDelegate {

    @Suppress("MagicNumber")
    companion object {
        private const val CONTENT_TYPE = "Content-Type"
        private const val CONTENT_TYPE_FORM_URL_ENCODED = "application/x-www-form-urlencoded"
        private const val PROXY_REQUEST_KEY = "_VK_PROXY_REQUEST_"

        /**
         * Shared fallback response; its stream is always at end of data, so the page gets an empty
         * body.
         */
        private val EMPTY_WEB_REQUEST = WebResourceResponse("text/plain", Charsets.UTF_8.name(), EmptyInputStream.EMPTY)
    }

    /** Service variable for disabling interception. */
    private val isLocked = AtomicBoolean(false)

    /**
     * Checks whether [WebResourceRequest] should be proxied or not.
     * @param request [WebResourceRequest] object that contains all required info about http request.
     * @return [WebProxyInfo] if the request should be proxied otherwise null.
     */
    override fun checkProxyInfo(request: WebResourceRequest?): WebProxyInfo? {
        // While locked, no proxy info is resolved, whatever the bridge reports.
        if (isLocked.get()) return null
        val proxyBridge = superappProxy
        val url = request?.url
        return when {
            proxyBridge == null || url == null -> null
            // This is a substring test on the whole URL string, so "vk.com" in a path or query
            // also matches.
            !proxyBridge.hasProxy() ||
                !url.toString().contains("vk.com") -> null

            else -> proxyBridge.resolveProxy(url)
        }
    }

    /**
     * Intercepts a proxied [WebProxyRequest] and returns a custom [WebResourceResponse] instance.
     * @param request [WebProxyRequest] object that contains all required info about http request.
     * @return [WebResourceResponse] instance if interception was fired otherwise null.
     */
    override fun interceptRequest(request: WebProxyRequest): WebResourceResponse? {
        return when {
            // Requests with proxy info and marker requests are both rebuilt, but only those with
            // proxy info pass isProxied = true, which enables HTML injection.
            request.proxy != null || isProxyRequest(request.url.toString()) -> {
                try {
                    buildRequest(request).toResponse().toWebResourceResponse(request.proxy != null)
                } catch (e: Exception) {
                    WebLogger.e(e)
                    // Any exception from building, running or converting the request ends here and
                    // yields the empty response.
                    EMPTY_WEB_REQUEST
                }
            }

            else -> null
        }
    }

    /**
     * lock and unlock only flip isLocked; they affect checkProxyInfo, not interceptRequest.
     */
    override fun lock() = isLocked.set(true)
    override fun unlock() = isLocked.set(false)

    private fun buildRequest(request: WebProxyRequest): CustomApiRequest {
        var rawUrl = request.url.toString()
        val proxyUrl = request.proxy?.url?.host
        val initialUrl = request.url.host
        val headers = request.headers.toMutableMap()
        val encodedParams = mutableMapOf<String, String>()
        var body: CustomApiRequest.Body? = null

        if (proxyUrl != null && initialUrl != null) {
            rawUrl = rawUrl.replace(initialUrl, proxyUrl)
            headers["Host"] = initialUrl
        }

        if (isProxyRequest(rawUrl)) {
            val (url, key) = rawUrl.splitProxyRequest()
            rawUrl = url

            // pop takes the stored body out of bodyHolder by its key; a blank key skips the
            // lookup, so the request is sent without a body.
            val rawBody = key.takeIf(String::isNotBlank)?.let(bodyHolder::pop)
            if (rawBody != null && rawBody.isNotBlank()) {
                // The lowercase header name is tried before the exact one. If neither is present,
                // form-urlencoded is assumed and also written into the outgoing headers.
                val bodyType = request.headers[CONTENT_TYPE.lowercase(Locale.getDefault())] ?: request.headers[CONTENT_TYPE] ?: run {
                    headers[CONTENT_TYPE] = CONTENT_TYPE_FORM_URL_ENCODED
                    CONTENT_TYPE_FORM_URL_ENCODED
                }

                // We should handle a case when body is send with CONTENT_TYPE_FORM_URL_ENCODED type,
                // so we need to convert it to a true params
                val wrapper = if (bodyType == CONTENT_TYPE_FORM_URL_ENCODED) {
                    BodyDataWrapper.Params(parseParams(rawBody))
                } else {
                    BodyDataWrapper.Plain(bodyType, rawBody)
                }

                // Form bodies are sent as encoded params rather than a body; any other type is
                // sent verbatim with its content type.
                when (wrapper) {
                    is BodyDataWrapper.Params -> encodedParams += wrapper.map
                    is BodyDataWrapper.Plain -> body = CustomApiRequest.Body(wrapper.type, wrapper.content)
                }
            }
        }

        // Proxy headers are applied last, so they override request headers, including the Host set
        // above.
        request.proxy?.headers?.let { headers.putAll(it) }
        return CustomApiRequest
            .Builder
            .fromUrl(rawUrl)
            .apply { body?.let { withBody(it) } }
            .withMethod(CustomApiRequest.RequestMethod.from(request.method))
            .withHeaders(headers)
            .withEncodedParams(encodedParams)
            .build()
    }

    /**
     * Example: "a=1&b" gives {a=1, b=""}; for "a=1=2" only "1" is kept. Duplicate keys keep the
     * last value, and values are not decoded here.
     */
    private fun parseParams(rawString: String) = rawString
        .split("&")
        .map { it.split("=").let { listOfData -> if (listOfData.size < 2) listOfData[0] to "" else listOfData[0] to listOfData[1] } }
        .toMap()

    /**
     * Only the text before the first marker and the part right after it are used. It is called
     * only after isProxyRequest has found the marker, so index 1 exists.
     */
    private fun String.splitProxyRequest() = split(PROXY_REQUEST_KEY).let { it[0] to it[1] }

    /**
     * Checks whether received url is a proxy request produced by JS side.
     * @return true if request contains [PROXY_REQUEST_KEY].
     */
    private fun isProxyRequest(url: String): Boolean = url.contains(PROXY_REQUEST_KEY)

    /**
     * Gets the mime type ("type/subtype") of the response body.
     * @return mime type as a string or null if the body has no content type.
     */
    private fun ResponseBody?.mimeType(): String? {
        val type = this?.contentType() ?: return null
        // Parameters are dropped: "text/html; charset=utf-8" gives "text/html".
        return if (type.subtype().isNotBlank()) "${type.type()}/${type.subtype()}" else type.type()
    }

    private fun Response.toWebResourceResponse(isProxied: Boolean): WebResourceResponse {
        // A blank reason phrase is replaced with "OK" because WebResourceResponse rejects an empty
        // one.
        val reasonPhrase = message().takeUnless { it.isNullOrBlank() } ?: "OK"
        val body = body() ?: return EMPTY_WEB_REQUEST

        // Fallback order: body content type, then the Content-Type header (lowercase, then exact),
        // then a guess from the URL's file extension, then text/plain.
        val mime = body.mimeType()
            ?: header(CONTENT_TYPE.lowercase(Locale.getDefault())) ?: header(CONTENT_TYPE)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request().url().toString()))
            ?: "text/plain"

        // This charset is used both to decode HTML for injection and to encode it again.
        val charset = body.contentType()?.charset()?.displayName() ?: Charsets.UTF_8.name()
        val inputStream = run {
            val stream = body.byteStream()
            // Only proxied HTML is read fully into memory; all other bodies are streamed
            // unchanged.
            if (mime == "text/html" && isProxied) {
                val data = stream.bufferedReader(Charset.forName(charset)).readText()
                return@run try {
                    val injectedData = superappProxy?.ajaxInjector()?.inject(data) ?: data
                    ByteArrayInputStream(injectedData.toByteArray(Charset.forName(charset)))
                } catch (e: Exception) {
                    // If injection throws, the original HTML is sent unchanged.
                    ByteArrayInputStream(data.toByteArray(Charset.forName(charset)))
                }
            } else {
                stream
            }
        }

        val webResourceResponse = WebResourceResponse(mime, charset, inputStream)
        // Headers with several values are joined with ";" because the response takes one value per
        // name.
        webResourceResponse.setResponseHeaders(headers().toMultimap().mapValues { (_, value) -> value.joinToString(";") })
        return try {
            // Codes that WebResourceResponse rejects, such as 3xx, throw here and produce the
            // empty response.
            webResourceResponse.setStatusCodeAndReasonPhrase(code(), reasonPhrase)
            webResourceResponse
        } catch (e: Exception) {
            EMPTY_WEB_REQUEST
        }
    }

    /**
     * Wrapper class for body content based on type.
     */
    private sealed class BodyDataWrapper {
        /**
         * Decoded form pairs, sent as encoded params.
         */
        data class Params(val map: Map<String, String>) : BodyDataWrapper()
        /**
         * Content type and raw text, sent as the request body.
         */
        data class Plain(val type: String, val content: String) : BodyDataWrapper()
    }

    /**
     * Fake class that runs like InputStream.
     */
    private class EmptyInputStream : InputStream() {
        /**
         * Reads always return -1 and mark, reset, skip and close do nothing, so the single EMPTY
         * instance can be handed out again and again.
         */
        override fun markSupported(): Boolean = true
        override fun available(): Int = 0
        override fun mark(readlimit: Int) {}
        override fun skip(n: Long): Long = 0
        override fun reset() {}
        override fun read(): Int = -1
        override fun close() {}
        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = -1
        override fun read(buffer: ByteArray): Int = -1

        companion object {
            val EMPTY = EmptyInputStream()
        }
    }
}
