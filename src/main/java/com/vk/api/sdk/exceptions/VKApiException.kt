/*
 * The base of the API client's errors; its message may be null.
 */
package com.vk.api.sdk.exceptions

open class VKApiException(detailMessage: String?) : Exception(detailMessage)
