/*
 * Extends the OkHttp method call with two settings, a flag to drop the access token and an
 * explicit request URL. The builder's values are copied into read-only fields when the call is
 * constructed. Builder setters return the builder so they can be chained.
 */
package com.vk.superapp.core.api.okhttp

import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import com.vk.superapp.core.api.SuperMethodCall

open class SuperappOkHttpMethodCall(builder: Builder) : OkHttpMethodCall(builder) {

    val forceRemoveAccessToken = builder.forceRemoveAccessToken
    val requestUrl = builder.requestUrl

    open class Builder : OkHttpMethodCall.Builder() {

        var forceRemoveAccessToken = false
            private set
        var requestUrl: String? = null
            private set

        fun forceRemoveAccessToken(forceRemoveAccessToken: Boolean) =
            apply { this.forceRemoveAccessToken = forceRemoveAccessToken }

        fun url(url: String?) = apply { requestUrl = url }

        override fun build() = SuperappOkHttpMethodCall(this)

        /**
         * Copies the base fields first, then the two extras only when the source is a
         * SuperMethodCall; any other VKMethodCall leaves them at false and null.
         */
        override fun from(call: VKMethodCall): Builder {
            super.from(call)
            if (call is SuperMethodCall) {
                forceRemoveAccessToken(call.forceRemoveAccessToken)
                url(call.requestUrl)
            }

            return this
        }
    }
}
