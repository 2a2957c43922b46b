/*
 * Keeps one hash string in a private SharedPreferences file, whose file name and key are
 * configurable and default to the companion constants. The authState argument is ignored, so every
 * state shares the same stored value.
 */
package com.vk.auth

import android.content.Context
import android.content.SharedPreferences
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.VkAuthState

class DefaultTrustedHashProvider(private val prefsName: String = PREFS_NAME, private val trustedHashKey: String = KEY_TRUSTED_HASH) : TrustedHashProvider {

    override fun getTrustedHash(context: Context, authState: VkAuthState): String? = getSharedPrefs(context, prefsName).getString(trustedHashKey, null)

    override fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?) {
        getSharedPrefs(context, prefsName).edit().putString(trustedHashKey, trustedHash).apply()
    }

    /**
     * Clears the whole prefs file, including any other keys written to it.
     */
    override fun clearAllTrustedHashes(context: Context) {
        getSharedPrefs(context, prefsName).edit().clear().apply()
    }

    companion object {

        const val PREFS_NAME = "2fa"
        const val KEY_TRUSTED_HASH = "trusted_hash"

        private fun getSharedPrefs(context: Context, name: String): SharedPreferences =
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
