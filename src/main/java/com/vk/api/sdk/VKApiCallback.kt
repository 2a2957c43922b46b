/*
 * Told of a call's outcome: its parsed result or its failure.
 */
package com.vk.api.sdk

interface VKApiCallback<T> {
    fun success(result: T)
    fun fail(error: Exception)
}
