package ru.pelraro.logic.plates

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * Plate counters in the "plates" preferences, one count and one time per plate key and sub-key;
 * in-memory values live in one map for the process.
 */
class StorageProviderImpl private constructor(context: Context) : StorageProvider {

    private val preferences: SharedPreferences = context.getSharedPreferences("plates", Context.MODE_PRIVATE)

    override fun getPersistentStorage(key: String, subKey: String): StorageProvider.Storage = PreferenceStorage(preferences, key + "_" + subKey)

    override fun getInMemoryStorage(key: String, subKey: String): InMemoryStorage = object : InMemoryStorage {
        override fun getString(key2: String): String? = memory[key + "_" + subKey + "_" + key2]

        override fun putString(key2: String, value: String) {
            memory[key + "_" + subKey + "_" + key2] = value
        }
    }

    private class PreferenceStorage(private val preferences: SharedPreferences, private val prefix: String) : StorageProvider.Storage {
        override var count: Int
            get() = preferences.getInt(prefix + "_count", 0)
            set(value) = preferences.edit().putInt(prefix + "_count", value).apply()

        override var lastTime: Long
            get() = preferences.getLong(prefix + "_time", 0L)
            set(value) = preferences.edit().putLong(prefix + "_time", value).apply()
    }

    companion object {
        private val memory = ConcurrentHashMap<String, String>()

        @Volatile
        private var instance: StorageProviderImpl? = null

        @JvmStatic
        fun from(context: Context): StorageProviderImpl =
            instance ?: synchronized(this) { instance ?: StorageProviderImpl(context.applicationContext).also { instance = it } }
    }
}
