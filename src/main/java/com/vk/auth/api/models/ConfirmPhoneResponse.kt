package com.vk.auth.api.models

import com.vk.superapp.core.api.models.SignUpField
import org.json.JSONObject

/**
 * The reply to a confirmed phone: the account already on it, if any, and what sign-up still needs.
 */
class ConfirmPhoneResponse(
    val sid: String,
    val profile: ProfileInfo?,
    val signUpFields: List<SignUpField>,
    private val canSkipPassword: Boolean
) {

    fun skipPasswordScreen(): Boolean = canSkipPassword

    /** An account with two-factor sign-in is asked for its password. */
    fun askPassword(): Boolean = profile?.has2FA == true

    companion object {
        /** The reply's sid wins over the one the request was sent with. */
        fun parse(json: JSONObject, sid: String?): ConfirmPhoneResponse = ConfirmPhoneResponse(
            json.optString("sid", null) ?: sid.orEmpty(),
            json.optJSONObject("profile")?.let { ProfileInfo.parse(it) },
            SignUpField.parse(json.optJSONArray("signup_fields")) ?: SignUpField.DEFAULT,
            json.optBoolean("can_skip_password")
        )
    }
}
