/*
 * Stores each value in a private SharedPreferences file as base64 ciphertext of a type letter
 * followed by the value's text, so putInt("n", 42) writes the encryption of "i42". A read goes
 * from the store through fromBase64 and decrypt, then checks the type letter. A write goes the
 * other way through the inner Editor, which wraps the store's own editor. Keys, contains, removal
 * and change listeners act on the plain store directly, so they never touch the cipher.
 */
package com.vk.core.preference.crypto

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.preference.Preference
import java.util.concurrent.ExecutorService

/**
 * SharedPreferences whose values are stored encrypted (keys stay plain) in the file [name].
 * "Safe": a value that cannot be encrypted or decrypted is reported to [onError] and reads as
 * absent instead of throwing. Each value is kept with its type letter, so typed getters read back
 * what was put.
 */
internal class SafeEncryptedPreferences(
    context: Context,
    name: String,
    executor: ExecutorService,
    private val onError: (Exception) -> Unit = EncryptionErrorLogger
) : SharedPreferences {

    /**
     * The backing file, which holds only base64 ciphertext under plain keys.
     */
    private val store = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Passed to every encrypt and decrypt call; it is built from the file name, so stores with
     * different names use different aliases.
     */
    private val keyAlias = "$KEY_ALIAS_PREFIX$name"
    private val encryption: EncryptionManager = AesEncryptionManager(PreferenceKeyStorage(Preference), executor)

    /**
     * Null when the key is missing, when decrypt returns null, or when decoding or decryption
     * throws; only the last case is reported to onError.
     */
    private fun read(key: String): String? {
        val stored = store.getString(key, null) ?: return null
        return try {
            encryption.decrypt(keyAlias, stored.fromBase64())?.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            onError(e)
            null
        }
    }

    /**
     * On failure the error is reported and null is returned, and callers then write nothing.
     */
    private fun encode(value: String): String? = try {
        encryption.encrypt(keyAlias, value.toByteArray(Charsets.UTF_8))?.toBase64()
    } catch (e: Exception) {
        onError(e)
        null
    }

    /**
     * Checks and strips the type letter. A value put with putInt reads as "i42", so getInt parses
     * "42", while getString finds 'i' instead of 's', gets null and returns its default.
     */
    private fun typed(key: String, type: Char): String? =
        read(key)?.takeIf { it.isNotEmpty() && it[0] == type }?.substring(1)

    /**
     * Keys whose value cannot be read are left out. An unknown type letter or a number that does
     * not parse still adds the key, mapped to null.
     */
    override fun getAll(): MutableMap<String, *> {
        val result = HashMap<String, Any?>()
        for (key in store.all.keys) {
            val value = read(key) ?: continue
            result[key] = when (value.firstOrNull()) {
                TYPE_STRING -> value.substring(1)
                TYPE_INT -> value.substring(1).toIntOrNull()
                TYPE_LONG -> value.substring(1).toLongOrNull()
                TYPE_FLOAT -> value.substring(1).toFloatOrNull()
                TYPE_BOOLEAN -> value.substring(1).toBoolean()
                TYPE_SET -> splitSet(value.substring(1))
                else -> null
            }
        }
        return result
    }

    override fun getString(key: String, defValue: String?): String? = typed(key, TYPE_STRING) ?: defValue

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        typed(key, TYPE_SET)?.let { splitSet(it) } ?: defValues

    override fun getInt(key: String, defValue: Int): Int = typed(key, TYPE_INT)?.toIntOrNull() ?: defValue

    override fun getLong(key: String, defValue: Long): Long = typed(key, TYPE_LONG)?.toLongOrNull() ?: defValue

    override fun getFloat(key: String, defValue: Float): Float = typed(key, TYPE_FLOAT)?.toFloatOrNull() ?: defValue

    override fun getBoolean(key: String, defValue: Boolean): Boolean = typed(key, TYPE_BOOLEAN)?.toBoolean() ?: defValue

    /**
     * Checks the plain store, so this is true even when the value cannot be decrypted or was put
     * with another type.
     */
    override fun contains(key: String): Boolean = store.contains(key)

    override fun edit(): SharedPreferences.Editor = Editor(store.edit())

    /**
     * The listener is registered on the underlying store, so the SharedPreferences it is handed
     * holds ciphertext; values should be read through this object.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        store.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        store.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {

        /**
         * If encode fails, the key is not written, and the value already stored for it stays.
         */
        private fun put(key: String, type: Char, value: String) = apply {
            encode("$type$value")?.let { editor.putString(key, it) }
        }

        override fun putString(key: String, value: String?) =
            if (value == null) remove(key) else put(key, TYPE_STRING, value)

        override fun putStringSet(key: String, values: MutableSet<String>?) =
            if (values == null) remove(key) else put(key, TYPE_SET, joinSet(values))

        override fun putInt(key: String, value: Int) = put(key, TYPE_INT, value.toString())

        override fun putLong(key: String, value: Long) = put(key, TYPE_LONG, value.toString())

        override fun putFloat(key: String, value: Float) = put(key, TYPE_FLOAT, value.toString())

        override fun putBoolean(key: String, value: Boolean) = put(key, TYPE_BOOLEAN, value.toString())

        override fun remove(key: String) = apply { editor.remove(key) }

        override fun clear() = apply { editor.clear() }

        override fun commit(): Boolean = editor.commit()

        override fun apply() {
            editor.apply()
        }
    }

    companion object {
        private const val KEY_ALIAS_PREFIX = "safe_prefs."
        private const val TYPE_STRING = 's'
        private const val TYPE_SET = 'S'
        private const val TYPE_INT = 'i'
        private const val TYPE_LONG = 'l'
        private const val TYPE_FLOAT = 'f'
        private const val TYPE_BOOLEAN = 'b'
        /**
         * Joins set members. An empty set joins to the empty string, which splitSet turns back
         * into an empty set rather than a set holding one empty string.
         */
        private const val SET_SEPARATOR = '\u0000'

        private fun joinSet(values: Set<String>) = values.joinToString(SET_SEPARATOR.toString())

        private fun splitSet(value: String): MutableSet<String> =
            if (value.isEmpty()) HashSet() else value.split(SET_SEPARATOR).toHashSet()
    }
}
