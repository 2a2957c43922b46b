package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * The reply of the OAuth token endpoint: a token on success, otherwise the error and what the
 * server asks for next (validation, sign-up fields, a ban).
 */
class AuthAnswer(
    val accessToken: String,
    val secret: String?,
    val userId: Int,
    val httpsRequired: Boolean,
    val expiresIn: Int,
    val trustedHash: String?,
    val webviewAccessToken: String,
    val webviewRefreshToken: String,
    val webviewExpired: Int,
    val error: String?,
    val errorType: String?,
    val errorDescription: String,
    val email: String?,
    val validationType: ValidationType?,
    val validationSid: String,
    val phoneMask: String,
    val redirectUrl: String,
    val useLoginInRestore: Boolean,
    val restoreRequestId: String?,
    val restoreHash: String?,
    val banInfo: BanInfo?,
    val signUpFields: List<SignUpField>?,
    val sid: String?
) {

    /** A token and a user, and a secret too when one is needed. */
    fun isSuccess(isSecretNeeded: Boolean): Boolean =
        accessToken.isNotEmpty() && userId != 0 && (!isSecretNeeded || !secret.isNullOrEmpty())

    companion object {
        fun parse(json: JSONObject): AuthAnswer = AuthAnswer(
            accessToken = json.optString("access_token"),
            secret = json.optString("secret", null),
            userId = json.optInt("user_id"),
            httpsRequired = json.optInt("https_required") == 1,
            expiresIn = json.optInt("expires_in"),
            trustedHash = json.optString("trusted_hash", null),
            webviewAccessToken = json.optString("webview_access_token"),
            webviewRefreshToken = json.optString("webview_refresh_token"),
            webviewExpired = json.optInt("webview_access_token_expires_in"),
            error = json.optString("error", null),
            errorType = json.optString("error_type", null),
            errorDescription = json.optString("error_description"),
            email = json.optString("email", null),
            validationType = ValidationType.parse(json.optString("validation_type", null)),
            validationSid = json.optString("validation_sid"),
            phoneMask = json.optString("phone_mask"),
            redirectUrl = json.optString("redirect_uri"),
            useLoginInRestore = json.optBoolean("validation_resend_login"),
            restoreRequestId = json.optString("restore_request_id", null),
            restoreHash = json.optString("restore_hash", null),
            banInfo = json.optJSONObject("ban_info")?.let { BanInfo.parse(it) },
            signUpFields = SignUpField.parse(json.optJSONArray("signup_fields")),
            sid = json.optString("sid", null)
        )
    }
}
