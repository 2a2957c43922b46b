/*
 * Wraps a card-deletion reply and takes its status string from the JSON "errcode" field.
 */
package com.vk.superapp.api.dto.checkout.response

import org.json.JSONObject

data class CardDeleteResponse (
    override val status: String
) : DmrCheckoutResponse {
    constructor(jo: JSONObject) : this(
        status = jo.optString("errcode")
    )
}
