package com.vk.core.preference.crypto

import java.security.NoSuchAlgorithmException

/**
 * Интерфейс для шифрования данных
 */
interface EncryptionManager {

    /**
     * Шифрует данные [data] по [keyAlias]
     */
    @Throws(EncryptionException::class, NoSuchAlgorithmException::class)
    fun encrypt(keyAlias: String, data: ByteArray): EncryptedData?

    /**
     * Дешифрует данные [data] по [keyAlias]
     */
    @Throws(EncryptionException::class)
    fun decrypt(keyAlias: String, data: EncryptedData): ByteArray?

    /**
     * Удаляет ключ если это нужно (к примеру при очистки записи), не любой метод
     * шифрования требует этого
     */
    fun removeKey(keyAlias: String)

    /**
     * Ждет инициализации, но не дольше [maxTimeMs] миллисекунд.
     */
    @Throws(InterruptedException::class)
    fun waitForInitialize(maxTimeMs: Long): Boolean

    /**
     * Класс представляющий данные после шифрации, помимо данных
     * содержит еще вектор инициализации
     */
    class EncryptedData(val data: ByteArray, val initVector: ByteArray) {
        /**
         * Arrays are compared by content, because ByteArray equality is reference identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact class must match, so a subclass instance never equals a base instance.
            if (javaClass != other?.javaClass) return false

            other as EncryptedData

            if (!data.contentEquals(other.data)) return false
            if (!initVector.contentEquals(other.initVector)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = data.contentHashCode()
            // Combines both content hashes, which keeps hashCode consistent with equals.
            result = 31 * result + initVector.contentHashCode()
            return result
        }
    }
}
