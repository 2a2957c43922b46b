package com.vk.core.preference.crypto

import android.content.SharedPreferences
import com.vk.core.preference.Preference
import com.vk.log.L
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Данный класс выполняет миграцию зашифрованных данных со старой версии зашифрованных настроек на новую.
 */
object OldEncryptedPreference {

    private val lock = ReentrantLock()

    /**
     * Counted down once. A count of zero serves as the initialized flag and releases
     * waitForInitialize.
     */
    private val initLatch = CountDownLatch(1)

    private lateinit var prefs: Preference

    private lateinit var encryptionManager: EncryptionManager

    /**
     * Функция для получения [SharedPreferences].
     */
    fun getSharedPrefs(prefsName: String = "EncryptedPreference"): SharedPreferences =
            Preference.getByName(prefsName)

    /**
     * Функция очистки зашифрованных данных по указанному имени.
     */
    fun clear(prefName: String = "EncryptedPreference") {
        Preference.remove(prefName)
    }

    /**
     * Функция получения зашифрованных данных по указанному имени.
     */
    fun get(name: String, prefName: String = "EncryptedPreference"): String? {
        // Arguments are the file name first, then the entry name. A blank stored value means the
        // entry is absent.
        val encodedEncryptedData = prefs.getString(prefName, name)
        if (encodedEncryptedData.isBlank()) {
            return null
        }

        return try {
            val encryptedData = encodedEncryptedData.fromBase64()
            // The entry name is also the key alias, so each entry has its own key. A null from
            // decrypt is returned as is.
            encryptionManager.decrypt(name, encryptedData)?.toString(Charsets.UTF_8)
        } catch (exception: EncryptionException) {
            L.e(exception, "Failed to decrypt data")
            null
        }
    }

    /**
     * Функция инициализации класса.
     */
    fun init(prefs: Preference, encryptionManager: EncryptionManager) {
        lock.withLock {
            // Repeated init calls keep the first prefs and encryptionManager.
            if (isInitialized()) return
            this.prefs = prefs
            this.encryptionManager = encryptionManager
            initLatch.countDown()
        }
    }

    /**
     * Функция, возвращающая признак завершения инициализации класса.
     */
    fun isInitialized(): Boolean {
        return initLatch.count == 0L
    }

    /**
     * Функция для удаления зашифрованных данных по указанному имени.
     */
    fun remove(name: String, prefName: String = "EncryptedPreference") {
        prefs.remove(prefName, name)
        // Removing an entry also drops its key alias.
        encryptionManager.removeKey(name)
    }

    /**
     * Функция для установки зашифрованных данных по указанному имени.
     */
    @Throws(EncryptionException::class, NoSuchAlgorithmException::class)
    fun set(name: String, data: String, prefName: String = "EncryptedPreference") {
        // A null from encrypt leaves any stored value unchanged.
        encryptionManager.encrypt(name, data.toByteArray(Charsets.UTF_8))?.let {
            prefs.set(prefName, name, it.toBase64())
        }
    }

    /**
     * Ждет инициализации зашифрованных данных.
     */
    fun waitForInitialize(maxTimeMs: Long) {
        // Each stage waits up to maxTimeMs, so the total can reach twice that. If the latch times
        // out before init, the function returns without waiting for encryptionManager.
        if (!initLatch.await(maxTimeMs, TimeUnit.MILLISECONDS)) return
        encryptionManager.waitForInitialize(maxTimeMs)
    }
}
