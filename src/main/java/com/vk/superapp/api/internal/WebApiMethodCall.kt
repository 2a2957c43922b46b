/*
 * Builds a SuperMethodCall through a builder whose setters each delegate to the parent builder and
 * return this typed as the subclass builder. That keeps chained calls on this type until build(),
 * which returns a WebApiMethodCall. The constructor is private, so the builder is the only way to
 * create one.
 */
package com.vk.superapp.api.internal

import com.vk.superapp.core.api.SuperMethodCall

class WebApiMethodCall private constructor(b: Builder) : SuperMethodCall(b) {

    class Builder : SuperMethodCall.Builder() {

        override fun method(method: String): Builder {
            super.method(method)
            return this
        }

        override fun retryCount(retryCount: Int): Builder {
            super.retryCount(retryCount)
            return this
        }

        override fun args(args: MutableMap<String, String>): Builder {
            super.args(args)
            return this
        }

        override fun args(key: String, value: String): Builder {
            super.args(key, value)
            return this
        }

        override fun args(key: String, value: Any): Builder {
            super.args(key, value)
            return this
        }

        override fun args(key: String, value: Boolean): Builder {
            super.args(key, value)
            return this
        }

        override fun url(url: String): Builder {
            super.url(url)
            return this
        }

        override fun version(version: String): Builder {
            super.version(version)
            return this
        }

        /**
         * Passes the filled builder to the private constructor, which hands it on to
         * SuperMethodCall.
         */
        override fun build(): WebApiMethodCall = WebApiMethodCall(this)
    }
}
