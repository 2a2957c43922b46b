/*
 * Builds the authentication JSON for VK Pay checkout calls from an API-fetched sign, the current
 * Unix time and the user id.
 */
package com.vk.superapp.api.internal.requests.checkout.utils

import com.vk.superapp.api.contract.SuperappApi

import java.util.concurrent.TimeUnit

import org.json.JSONObject

@Suppress("USELESS_CAST")
internal object VkPayCheckoutApiUtils {

    internal fun getAuthData(api: SuperappApi.VkPayCheckout, vkId: Int): JSONObject {
        // blockingGet blocks the calling thread until the sign arrives; ts is whole seconds.
        val sign = api.getSign().blockingGet() as String
        return JSONObject()
            .put("sign", sign)
            .put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
            .put("vk_id", vkId)
    }

    enum class ApiCallStatus(val value: String) {
        OK("200")
    }
}
