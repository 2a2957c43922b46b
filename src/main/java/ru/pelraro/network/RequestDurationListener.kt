package ru.pelraro.network

/**
 * Told how long a server request took, in milliseconds, under the request's name.
 */
interface RequestDurationListener {
    fun logRequestDuration(duration: Long, requestName: String)
}
