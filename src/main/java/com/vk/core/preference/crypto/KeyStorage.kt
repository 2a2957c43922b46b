package com.vk.core.preference.crypto

import android.util.Base64

/**
 * Where encryption keys are kept, by name; setting null deletes a key. Keys are stored as base64
 * text.
 */
internal interface KeyStorage {
    operator fun get(name: String): ByteArray?

    operator fun set(name: String, key: ByteArray?)

    fun String.fromBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

    fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
}
