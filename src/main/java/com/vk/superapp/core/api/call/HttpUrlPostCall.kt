package com.vk.superapp.core.api.call

/**
 * A form POST to a full URL (its query becomes the form), outside the API method endpoint;
 * timeout is in ms, 0 keeps the client's.
 */
class HttpUrlPostCall(
    val url: String,
    val timeout: Long,
    val retryCount: Int
)
