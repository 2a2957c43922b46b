package com.vk.auth.api.models

import org.json.JSONObject

/**
 * The reply of auth.signup. csrfHash is there when the new account can be signed in by its sid.
 */
class SignUpResult(val csrfHash: String?) {

    companion object {
        fun parse(json: JSONObject) = SignUpResult(json.optString("csrf_hash").ifEmpty { null })
    }
}
