package com.vk.superapp.api.dto.checkout.model

import org.json.JSONObject

/**
 * A bound payment card: its bind id, masked number and payment system.
 */
data class VkCardBind(
    val bindId: String,
    val cardMask: String,
    val type: String
) {
    internal constructor(jo: JSONObject) : this(
        bindId = jo.optString("bind_id"),
        cardMask = jo.optString("card_mask"),
        type = jo.optString("type")
    )
}
