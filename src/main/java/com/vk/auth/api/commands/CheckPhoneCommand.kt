/*
 * Asks auth.checkPhone about one phone number.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class CheckPhoneCommand(phone: String, clientId: Int, clientSecret: String?) : BaseAuthRequest<Boolean>("auth.checkPhone", clientId, clientSecret) {

    init {
        addParam("phone", phone)
    }

    /**
     * True only when response is exactly 1; a missing field defaults to 0 and gives false.
     */
    override fun parse(r: JSONObject): Boolean =
        r.optInt("response", 0) == 1

    companion object {
        const val ERROR_PHONE_INVALID = 1000
        const val ERROR_PHONE_BUSY = 1004
        const val ERROR_TRY_LATER = 1112
    }
}
