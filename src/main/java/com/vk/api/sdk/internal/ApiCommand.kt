package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiException
import java.io.IOException

/**
 * One piece of work against the API: it may send one or several calls through the manager.
 */
abstract class ApiCommand<Response> {

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    fun execute(manager: VKApiManager): Response = onExecute(manager)

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    protected abstract fun onExecute(manager: VKApiManager): Response
}
