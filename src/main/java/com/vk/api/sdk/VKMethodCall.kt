/*
 * The builder collects the method, version, arguments and retry count, and build copies them into
 * a call. The manager sends that call and retries an IOException up to retryCount more times.
 */
package com.vk.api.sdk

/**
 * A call of an API method by name with its arguments.
 */
open class VKMethodCall(b: Builder) {
    val method: String = b.method
    val version: String = b.version
    val args: Map<String, String> = LinkedHashMap(b.args)
    val retryCount: Int = b.retryCount

    open class Builder {
        var method: String = ""
            private set
        var version: String = ""
            private set
        val args = LinkedHashMap<String, String>()
        var retryCount: Int = 0
            private set

        open fun method(method: String) = apply { this.method = method }

        open fun version(version: String) = apply { this.version = version }

        open fun args(args: MutableMap<String, String>) = apply { this.args.putAll(args) }

        open fun args(key: String, value: String) = apply { args[key] = value }

        /**
         * Any other value is sent as its toString text, so 5 becomes "5".
         */
        open fun args(key: String, value: Any) = apply { args[key] = value.toString() }

        /**
         * Booleans go as digits, so true is sent as "1" and false as "0".
         */
        open fun args(key: String, value: Boolean) = apply { args[key] = if (value) "1" else "0" }

        open fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }

        open fun build(): VKMethodCall = VKMethodCall(this)
    }
}
