package com.vk.auth.api.commands

import com.vk.auth.api.models.ConfirmPhoneResponse
import org.json.JSONObject

internal class ValidatePhoneConfirmCommand(
    phone: String?,
    sid: String,
    code: String?,
    session: String?,
    token: String?,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<ConfirmPhoneResponse>("auth.validatePhoneConfirm", clientId, clientSecret) {

    /**
     * A mutable copy of the sid. parse passes its value at response time, so changing it before
     * then changes what ConfirmPhoneResponse receives.
     */
    var sid: String? = sid

    /**
     * There are two ways to confirm: by SMS code, or by validate_session plus validate_token. The
     * unused fields stay null and are not sent.
     */
    constructor(
        phone: String?,
        sid: String,
        code: String,
        clientId: Int,
        clientSecret: String?
    ) : this(phone, sid, code, null, null, clientId, clientSecret)

    constructor(
        phone: String?,
        sid: String,
        session: String,
        token: String,
        clientId: Int,
        clientSecret: String?
    ) : this(phone, sid, null, session, token, clientId, clientSecret)

    init {
        addParam("phone", phone)
        addParam("sid", sid)
        code?.let { addParam("code", it) }
        session?.let { addParam("validate_session", it) }
        token?.let { addParam("validate_token", it) }
    }

    override fun parse(r: JSONObject): ConfirmPhoneResponse {
        val response = r.getJSONObject("response")
        return ConfirmPhoneResponse.parse(response, sid)
    }
}
