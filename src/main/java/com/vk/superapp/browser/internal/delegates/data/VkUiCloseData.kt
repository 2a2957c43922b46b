/*
 * Describes how a VK web app screen was closed: by logout, with an auth result, or with a status
 * parsed from JSON that can be packed into an Intent for the caller.
 */
package com.vk.superapp.browser.internal.delegates.data

import android.content.Intent
import com.vk.auth.api.models.AuthResult
import org.json.JSONObject

sealed class VkUiCloseData {
    class Logout(
        val wasLoggedIn: Boolean,
        val showLoginPassword: Boolean
    ) : VkUiCloseData()

    class Auth(val authResult: AuthResult) : VkUiCloseData()

    class Status(jsonData: JSONObject) : VkUiCloseData() {
        val text: String = jsonData.optString("text")
        val status: String = jsonData.optString("status")
        val payload: String? = jsonData.optJSONObject("payload")?.toString()
        val requestId: String = jsonData.optString("request_id")

        fun packToIntent(statusKey: String, payloadKey: String, requestIdKey: String): Intent =
            Intent().apply {
                putExtra(statusKey, status)
                payload?.let { putExtra(payloadKey, it) }
                // A blank request_id adds no extra, so a missing key reads as absent. A missing
                // key is included here because optString returns an empty string for it.
                if (requestId.isNotBlank()) putExtra(requestIdKey, requestId)
            }
    }
}
