/*
 * Base for requests that send app_id and read a signed payload; subclasses give the method name
 * and the response field that parse pairs with the sign.
 */
package com.vk.superapp.api.internal.requests.account

import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

abstract class AccountGetSignedData(appId: Long, method: String, private val dataField: String) : WebApiRequest<AccountSignedResponse>(method) {

    init {
        param("app_id", appId)
    }

    override fun parse(json: JSONObject): AccountSignedResponse {
        val info = json.getJSONObject("response")
        val sign = info.optString("sign")
        // A missing dataField throws here; a missing sign does not.
        val data = info.getString(dataField)
        return AccountSignedResponse(sign, data)
    }
}
