package com.vk.core.preference.crypto

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Класс инкапсулирующий работу с зашифрованными данными в настройках.
 * В отличии от [OldEncryptedPreference], данный класс реализует хранение данных с
 * использованием [SafeEncryptedPreferences].
 *
 * Хранилище инициализируется с использованием переданного executor, на нем же выполняется миграция.
 * Операции чтения и записи ожидают завершения миграции.
 */
internal object EncryptedPreference {

    /**
     * Guards init so concurrent callers create the store and submit migration at most once.
     */
    private val initLock = ReentrantLock()

    @Volatile
    private var initialized = false

    /**
     * Stays null when migrate is false, so reads and writes then skip waiting.
     */
    private var migrationTask: Future<*>? = null

    /**
     * Waits for a running init to publish its state, then blocks until migration finishes.
     */
    private fun awaitMigration() {
        if (!initialized) {
            initLock.withLock { }
        }
        migrationTask?.get()
    }

    /**
     * Преференс хранилище
     */
    lateinit var prefs: SharedPreferences

    /**
     * Функция очистки всех данных.
     */
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clear() {
        // Blocks until migration finishes. A failed migration rethrows here as ExecutionException.
        awaitMigration()
        prefs.edit().clear().apply()
    }

    /**
     * Функция получения данных по указанному [name].
     */
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun get(name: String): String? {
        awaitMigration()
        return prefs.getString(name, null)
    }

    /**
     * Функция инициализации преференсов.
     * @param context контекст приложения
     * @param initExecutor executor для инициализации зашифрованных преференсов
     * @param migrate Признак необходимости выполнения миграции
     */
    fun init(context: Context, initExecutor: ExecutorService, migrate: Boolean) {
        initLock.withLock {
            if (initialized) {
                return
            }

            // prefs is assigned before migration is submitted, so migration and callers see the
            // same store.
            prefs = SafeEncryptedPreferences(context, "EncryptedPreference2", initExecutor)
            if (migrate) {
                val migrationCallable = MigrationCallable(context, initExecutor, migrate)
                migrationTask = initExecutor.submit(migrationCallable)
            }

            // Set last, so later init calls return early and keep the first prefs and migration
            // task. Calling get or set before init throws, since prefs is lateinit.
            initialized = true
        }
    }

    /**
     * Функция удаления данных по указанному [name].
     */
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun remove(name: String) {
        set(name, null)
    }

    /**
     * Функция установки значения [data] для указанного имени [name].
     * Если значение [data] равно null, производится удаления данных для указанного имени.
     */
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun set(name: String, data: String?) {
        awaitMigration()

        val editor = prefs.edit()
        // Null data removes the key instead of storing null.
        if (data != null) {
            editor.putString(name, data)
        } else {
            editor.remove(name)
        }
        editor.apply()
    }
}
