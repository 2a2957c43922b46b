package com.vk.auth.api.commands

import com.vk.auth.api.models.ExchangeTokenInfo
import org.json.JSONObject

internal class GetExchangeTokenInfoCommand(
    exchangeToken: String,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<ExchangeTokenInfo>("auth.getExchangeTokenInfo", clientId, clientSecret) {

    /**
     * clientId goes to the base request and is also sent here as target_app_id.
     */
    init {
        addParam("exchange_token", exchangeToken)
        addParam("target_app_id", clientId)
    }

    override fun parse(r: JSONObject): ExchangeTokenInfo {
        return r
            .getJSONObject("response")
            .let { ExchangeTokenInfo.parse(it) }
    }

}
