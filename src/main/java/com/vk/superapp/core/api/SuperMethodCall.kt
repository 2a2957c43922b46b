package com.vk.superapp.core.api

import com.vk.api.sdk.VKMethodCall

/**
 * A method call that may go to its own URL instead of the API endpoint, and may be sent without
 * the access token.
 */
open class SuperMethodCall(b: Builder) : VKMethodCall(b) {

    val forceRemoveAccessToken: Boolean = b.forceRemoveAccessToken
    val requestUrl: String? = b.requestUrl

    open class Builder : VKMethodCall.Builder() {

        var forceRemoveAccessToken = false
            private set
        var requestUrl: String? = null
            private set

        fun forceRemoveAccessToken(forceRemoveAccessToken: Boolean): Builder {
            this.forceRemoveAccessToken = forceRemoveAccessToken
            return this
        }

        open fun url(url: String): Builder {
            requestUrl = url
            return this
        }

        override fun build(): SuperMethodCall = SuperMethodCall(this)
    }
}
