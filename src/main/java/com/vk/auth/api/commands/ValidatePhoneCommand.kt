package com.vk.auth.api.commands

import com.vk.auth.api.models.ValidatePhoneResult
import org.json.JSONObject

/**
 * Asks the server to send a confirmation code to a phone, by its number or by the validation sid
 * of a sign-in; voice asks for a call instead of an SMS.
 */
class ValidatePhoneCommand(
    sid: String?,
    phone: String?,
    voice: Boolean,
    clientId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : BaseAuthRequest<ValidatePhoneResult>("auth.validatePhone", clientId, clientSecret) {

    init {
        addParam("sid", sid)
        addParam("phone", phone)
        if (voice) addParam("voice", 1)
        if (libverifySupport) addParam("libverify_support", 1)
    }

    override fun parse(r: JSONObject): ValidatePhoneResult {
        val response = r.getJSONObject("response")
        return ValidatePhoneResult(
            response.getString("sid"),
            response.optInt("libverify_support") == 1,
            response.optString("validation_type", null),
            response.optInt("delay")
        )
    }
}
