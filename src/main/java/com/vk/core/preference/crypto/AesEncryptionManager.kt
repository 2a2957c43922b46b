/*
 * Encrypts and decrypts byte arrays with AES-GCM, one key per alias. encrypt waits for the random
 * source. It then fetches or creates the key under a lock and draws a fresh IV, and that IV
 * travels in the result for decrypt to use. decrypt needs no randomness, only a kept key.
 * removeKey drops a key, so data made with it can no longer be read. Crypto failures come out as
 * EncryptionException.
 */
package com.vk.core.preference.crypto

import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM with one 256-bit key per alias, kept in [keyStorage]; a key is made on the first
 * encrypt under its alias. The random source is seeded on [executor], which waitForInitialize
 * waits for.
 */
internal class AesEncryptionManager(
    private val keyStorage: KeyStorage,
    executor: ExecutorService
) : EncryptionManager {

    /**
     * This is released once random is assigned.
     */
    private val initLatch = CountDownLatch(1)
    private lateinit var random: SecureRandom

    init {
        executor.execute {
            random = SecureRandom()
            initLatch.countDown()
        }
    }

    override fun encrypt(keyAlias: String, data: ByteArray): EncryptionManager.EncryptedData? {
        // encrypt waits up to five seconds for the random source to be set.
        waitForInitialize(INIT_TIMEOUT_MS)
        // The lock keeps two first encrypts under one alias from each generating a key, which
        // would store one key while the other call encrypts with a key that is lost.
        val key = synchronized(this) {
            keyStorage[keyAlias] ?: KeyGenerator.getInstance("AES")
                .apply { init(KEY_BITS) }
                .generateKey().encoded
                .also { keyStorage[keyAlias] = it }
        }
        // Each call gets a new 12-byte IV. GCM must never reuse an IV with the same key.
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
            // The result holds the ciphertext with the 128-bit tag appended by doFinal, plus the
            // IV.
            EncryptionManager.EncryptedData(cipher.doFinal(data), iv)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to encrypt under $keyAlias", e)
        }
    }

    /**
     * Null when no key is kept under the alias.
     */
    override fun decrypt(keyAlias: String, data: EncryptionManager.EncryptedData): ByteArray? {
        // No key means null and no exception.
        val key = synchronized(this) { keyStorage[keyAlias] } ?: return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, data.initVector))
            // A wrong key or altered data fails the tag check with AEADBadTagException, which is
            // wrapped below.
            cipher.doFinal(data.data)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to decrypt under $keyAlias", e)
        }
    }

    override fun removeKey(keyAlias: String) {
        // Storing null removes the key. Later decrypts return null, and the next encrypt makes a
        // fresh key.
        synchronized(this) { keyStorage[keyAlias] = null }
    }

    /**
     * This returns false if seeding has not finished within maxTimeMs.
     */
    override fun waitForInitialize(maxTimeMs: Long): Boolean = initLatch.await(maxTimeMs, TimeUnit.MILLISECONDS)

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_BITS = 256
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
        private const val INIT_TIMEOUT_MS = 5000L
    }
}
