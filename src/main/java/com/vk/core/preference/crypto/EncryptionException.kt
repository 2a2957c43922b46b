package com.vk.core.preference.crypto

/**
 * Encrypting or decrypting stored data failed.
 */
class EncryptionException(message: String?, cause: Throwable? = null) : Exception(message, cause)
