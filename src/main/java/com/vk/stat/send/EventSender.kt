/*
 * Sends one serialized batch of events and reports the outcome as a Boolean.
 */
package com.vk.stat.send

import com.vk.api.sdk.exceptions.VKApiException
import java.io.IOException

interface EventSender {
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    fun send(events: String): Boolean
}
