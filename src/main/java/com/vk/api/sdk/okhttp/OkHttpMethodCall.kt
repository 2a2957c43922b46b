/*
 * VKApiManager builds one from a VKMethodCall through from, which leaves the retry count behind
 * because the manager handles retries itself. The executor then adds the version, token and
 * signature to a copy of args.
 */
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKMethodCall

/**
 * A method call as the OkHttp executor sends it.
 */
open class OkHttpMethodCall(b: Builder) {
    val method: String = b.method
    val version: String = b.version
    val args: Map<String, String> = LinkedHashMap(b.args)

    open class Builder {
        var method: String = ""
            private set
        var version: String = ""
            private set
        val args = LinkedHashMap<String, String>()

        open fun from(call: VKMethodCall): Builder {
            method = call.method
            version = call.version
            args.putAll(call.args)
            return this
        }

        open fun build(): OkHttpMethodCall = OkHttpMethodCall(this)
    }
}
