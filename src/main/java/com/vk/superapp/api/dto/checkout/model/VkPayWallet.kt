package com.vk.superapp.api.dto.checkout.model

import org.json.JSONObject

/**
 * The VK Pay wallet of a payment methods answer; a missing wallet object reads as not
 * available.
 */
data class VkPayWallet(
    val isAvailable: Boolean,
    val balance: String
) {
    internal constructor(jo: JSONObject?) : this(
        isAvailable = jo != null,
        balance = jo?.optString("balance").orEmpty()
    )
}
