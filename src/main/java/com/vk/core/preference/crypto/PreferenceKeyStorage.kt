/*
 * Stores key bytes as Base64 strings in the "EncryptedPreferenceMeta" group, each under
 * "encrypted_key." plus its name; setting a null key deletes that entry.
 */
package com.vk.core.preference.crypto

import com.vk.core.preference.Preference

/**
 * Хранение ключей с использованием SharedPreferences
 */
internal class PreferenceKeyStorage(val prefs: Preference) : KeyStorage {
    override operator fun get(name: String): ByteArray? {
        val value = Preference.getString(PREFERENCE_NAME, "$KEY_PREFIX$name", "")
        // A missing entry reads back as the empty default, so blank values become null.
        return if (value.isBlank()) {
            null
        } else {
            value.fromBase64()
        }
    }

    override operator fun set(name: String, key: ByteArray?) {
        if (key != null) {
            Preference.set(PREFERENCE_NAME, "$KEY_PREFIX$name", key.toBase64())
        } else {
            Preference.remove(PREFERENCE_NAME, "$KEY_PREFIX$name")
        }
    }

    companion object {
        private const val PREFERENCE_NAME = "EncryptedPreferenceMeta"

        private const val KEY_PREFIX = "encrypted_key."
    }
}
