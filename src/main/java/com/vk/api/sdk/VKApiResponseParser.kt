package com.vk.api.sdk

/**
 * Turns the raw body of a reply into the result of a call.
 */
interface VKApiResponseParser<T> {
    fun parse(response: String): T
}
