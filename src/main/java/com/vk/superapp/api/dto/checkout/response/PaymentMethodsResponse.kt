/*
 * Parses a payment-methods reply into its status, a list of bound cards and a wallet.
 */
package com.vk.superapp.api.dto.checkout.response

import com.vk.superapp.api.dto.checkout.model.VkCardBindList
import com.vk.superapp.api.dto.checkout.model.VkPayWallet
import org.json.JSONException
import org.json.JSONObject

data class PaymentMethodsResponse(
    override val status: String,
    val bindList: VkCardBindList? = null,
    val wallet: VkPayWallet? = null
) : DmrCheckoutResponse {
    /**
     * This constructor always builds both nested objects, even when no entry is found. The null
     * defaults therefore only come into play through the primary constructor.
     */
    @Throws(JSONException::class)
    constructor(jo: JSONObject) : this(
        status = jo.optString("errcode"),
        bindList = VkCardBindList(jo.optJSONArray("bind_list")),
        wallet = VkPayWallet(jo.optJSONObject("wallet"))
    )
}
