/*
 * Each value is stored as Base64 of the IV followed by the AES/GCM ciphertext; get reverses this.
 * The preferences and the key are both made lazily. Opening the preferences first runs the
 * migration, which encrypts and therefore loads the key too.
 */
package com.vk.auth

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.vk.api.sdk.VKKeyValueStorage
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Keeps the API client's values in shared preferences, each encrypted with AES/GCM under a key of
 * the Android key store. On first use the token keys (MigrationKeyFilter) are moved here from the
 * client's old plain preferences.
 */
class VkEncryptedKeyValueStorage(context: Context) : VKKeyValueStorage {

    private val appContext = context.applicationContext

    private val prefs: SharedPreferences by lazy {
        // migrate runs once, inside the lazy initializer, before any read or write reaches the new
        // file.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).also(::migrate)
    }

    private val key: SecretKey by lazy {
        // load(null) must run before the key store is read; an existing key under the alias is
        // reused, so values written in earlier runs stay readable.
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getKey(KEY_ALIAS, null) as? SecretKey) ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE).run {
            init(
                KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            generateKey()
        }
    }

    override fun put(key: String, value: String) {
        prefs.edit().putString(key, encrypt(value)).apply()
    }

    /**
     * A value that cannot be decrypted (e.g. its key was lost) reads as absent.
     */
    override fun get(key: String): String? {
        val stored = prefs.getString(key, null) ?: return null
        return try {
            decrypt(stored)
        } catch (e: Exception) {
            null
        }
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    private fun migrate(target: SharedPreferences) {
        val old = appContext.getSharedPreferences(OLD_PREFS_NAME, Context.MODE_PRIVATE)
        // Only keys that pass MigrationKeyFilter move; other old entries stay.
        val keys = old.all.keys.filter(MigrationKeyFilter)
        if (keys.isEmpty()) return
        val edit = target.edit()
        val oldEdit = old.edit()
        for (k in keys) {
            // Only non-null string values are copied, encrypted, but every filtered key is removed
            // from the old file.
            old.getString(k, null)?.let { edit.putString(k, encrypt(it)) }
            oldEdit.remove(k)
        }
        edit.apply()
        oldEdit.apply()
    }

    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The cipher picks a fresh random IV, which is prefixed so decrypt can read it back; GCM
        // appends its tag to the ciphertext.
        val data = cipher.iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String {
        val data = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first IV_BYTES bytes are the IV; the rest, tag included, is decrypted, and a wrong
        // key or changed data fails the tag check and throws.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES))
        return String(cipher.doFinal(data, IV_BYTES, data.size - IV_BYTES), Charsets.UTF_8)
    }

    private companion object {
        const val PREFS_NAME = "vk_encrypted_key_value_storage"
        const val OLD_PREFS_NAME = "com.vkontakte.android_pref_name"
        const val KEY_STORE = "AndroidKeyStore"
        const val KEY_ALIAS = "vk_auth_key_value_storage"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_BYTES = 12
        const val TAG_BITS = 128
    }
}
