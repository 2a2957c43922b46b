package com.vk.core.preference.crypto

import android.util.Base64

/**
 * Encrypted data as one base64 text: the init vector length (one byte), the init vector, then the
 * data.
 */
internal fun EncryptionManager.EncryptedData.toBase64(): String {
    val bytes = ByteArray(1 + initVector.size + data.size)
    bytes[0] = initVector.size.toByte()
    initVector.copyInto(bytes, 1)
    data.copyInto(bytes, 1 + initVector.size)
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

/**
 * Reverses toBase64; text that is not such an encoding throws EncryptionException.
 */
internal fun String.fromBase64(): EncryptionManager.EncryptedData {
    val bytes = try {
        Base64.decode(this, Base64.NO_WRAP)
    } catch (e: IllegalArgumentException) {
        throw EncryptionException("Bad encrypted data", e)
    }
    val ivSize = bytes.firstOrNull()?.toInt() ?: throw EncryptionException("Empty encrypted data")
    if (ivSize < 0 || bytes.size < 1 + ivSize) throw EncryptionException("Bad encrypted data")
    return EncryptionManager.EncryptedData(
        data = bytes.copyOfRange(1 + ivSize, bytes.size),
        initVector = bytes.copyOfRange(1, 1 + ivSize)
    )
}
