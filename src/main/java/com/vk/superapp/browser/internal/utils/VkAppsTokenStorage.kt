package com.vk.superapp.browser.internal.utils

import com.vk.core.preference.Preference
import com.vk.core.preference.crypto.EncryptedPreference
import com.vk.superapp.SuperappBrowserCore
import org.json.JSONObject
import java.util.concurrent.ExecutionException

/**
 * Mini app tokens: which app a page URL belongs to and the scope it was granted (plain
 * preferences), and the token with its user and expiry (encrypted preferences). Reads and writes
 * of tokens wait for the encrypted store, so they belong on a worker thread.
 */
internal class VkAppsTokenStorage {

    fun getAppIdByUrl(url: String): Long? =
        prefs().getLong(URL_KEY + url, 0L).takeIf { it != 0L }

    fun saveAppIdByUrl(url: String, appId: Long) {
        prefs().edit().putLong(URL_KEY + url, appId).apply()
    }

    fun getAppAuthScope(appId: Long): String? = prefs().getString(SCOPE_KEY + appId, null)

    /**
     * The token of [userId] for the app and scope, or null when there is none or it has expired.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getAppAuthToken(userId: Long, appId: Long, scope: String): String? {
        val record = read(appId, scope) ?: return null
        val expiresAt = record.optLong("expires_at")
        return if (record.optLong("user_id") != userId ||
            (expiresAt != 0L && expiresAt <= System.currentTimeMillis())
        ) {
            null
        } else {
            record.optString("token").takeIf { it.isNotEmpty() }
        }
    }

    /**
     * A token kept for another user is dropped; true when that happened.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearIfWrongUser(userId: Long, appId: Long, scope: String): Boolean {
        val record = read(appId, scope) ?: return false
        if (record.optLong("user_id") == userId) return false
        EncryptedPreference.remove(tokenKey(appId, scope))
        return true
    }

    /**
     * [expires] is the token's lifetime in seconds; 0 means it does not expire.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun save(userId: Long, appId: Long, scope: String, accessToken: String, expires: Long) {
        prefs().edit().putString(SCOPE_KEY + appId, scope).apply()
        val expiresAt = if (expires > 0) System.currentTimeMillis() + expires * 1000 else 0L
        val record = JSONObject()
            .put("user_id", userId)
            .put("token", accessToken)
            .put("expires_at", expiresAt)
        EncryptedPreference.set(tokenKey(appId, scope), record.toString())
    }

    private fun read(appId: Long, scope: String): JSONObject? =
        EncryptedPreference.get(tokenKey(appId, scope))?.let { JSONObject(it) }

    private fun prefs() = Preference.getByName(SuperappBrowserCore.COMMON_PREFS_NAME)

    private fun tokenKey(appId: Long, scope: String) = "$TOKEN_KEY$appId:$scope"

    private companion object {
        const val URL_KEY = "vk_apps_app_id_by_url:"
        const val SCOPE_KEY = "vk_apps_auth_scope:"
        const val TOKEN_KEY = "vk_apps_token:"
    }
}
