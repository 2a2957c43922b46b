/*
 * The builder gathers the url, arguments, timeout and retry count step by step, and build copies
 * them into a fixed call. args keeps the order of insertion, and a repeated key replaces the
 * earlier entry.
 */
package com.vk.api.sdk

import android.net.Uri

/**
 * A multipart POST to a given url, such as an upload of a file to the server a method named.
 */
class VKHttpPostCall(b: Builder) {
    val url: String = b.url
    /**
     * Copied, so later changes to the builder do not reach a built call.
     */
    val args: Map<String, Entry> = LinkedHashMap(b.args)
    val timeout: Long = b.timeout
    val retryCount: Int = b.retryCount

    sealed class Entry {
        class Text(val value: String) : Entry()
        class File(val uri: Uri, val fileName: String) : Entry()
    }

    class Builder {
        var url: String = ""
            private set
        val args = LinkedHashMap<String, Entry>()
        /**
         * Zero, the default, makes the executor keep its client's own timeouts.
         */
        var timeout: Long = 0
            private set
        var retryCount: Int = 0
            private set

        fun url(url: String) = apply { this.url = url }

        fun args(key: String, value: String) = apply { args[key] = Entry.Text(value) }

        fun args(key: String, fileUri: Uri, fileName: String) = apply { args[key] = Entry.File(fileUri, fileName) }

        fun timeout(timeout: Long) = apply { this.timeout = timeout }

        fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }

        fun build() = VKHttpPostCall(this)
    }
}
