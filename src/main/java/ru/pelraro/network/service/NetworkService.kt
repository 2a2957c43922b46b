/*
 * Declares the contract of an HTTP-style connection: setters for URL, method, headers, timeouts,
 * redirects, payload and fixed length; connect and newRequest, which may throw IOException; and
 * readers for the response code, headers, content encoding and input stream. Nested types give the
 * four request methods and a name and value content type with value equality.
 */
package ru.pelraro.network.service

import ru.pelraro.network.payload.RequestBody2 as RequestBody
import ru.pelraro.network.payload.RequestParams
import java.io.IOException
import java.io.InputStream

interface NetworkService {
    fun setHeader(name: String, value: String)
    fun fetchContentLength(params: RequestParams): Long
    fun setUrl(url: String)
    fun getResponseHeader(name: String): String?
    fun getRequestProperties(): Map<String, List<String>>
    @Throws(IOException::class)
    fun connect()
    fun getHeaderFields(): Map<String, List<String>>
    @Throws(IOException::class)
    fun getResponseCode(): Int
    @Throws(IOException::class)
    fun newRequest()
    fun getUrl(): String
    fun addHeader(name: String, value: String?)
    fun disconnect()
    fun setFollowRedirects(followRedirects: Boolean)
    fun setRequestMethod(method: RequestMethod)
    fun getContentEncoding(): String
    fun setConnectTimeout(timeoutMs: Int)
    @Throws(IOException::class)
    fun getInputStream(): InputStream
    fun getContentType(params: RequestParams): ContentType
    fun setFixedLength(length: Long)
    fun setReadTimeout(timeoutMs: Int)
    fun setPayload(body: RequestBody)
    enum class RequestMethod {
        GET,
        PUT,
        POST,
        DELETE
    }
    class ContentType(val name: String, val value: String) {
        override fun toString(): String = "ContentType(name=$name, value=$value)"
        /**
         * Combines both fields, so equal content types always hash alike.
         */
        override fun hashCode(): Int =
                name.hashCode() * 31 + value.hashCode()
        /**
         * Two content types are equal when they are the same instance, or when the other is a
         * ContentType with an equal name and an equal value; anything else, null included, is
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is NetworkService.ContentType) {
                    if (name == other.name) {
                        if (value == other.value) {
                            return true
                        }
                    }
                }
                return false
            }
            return true
        }
    }
}
