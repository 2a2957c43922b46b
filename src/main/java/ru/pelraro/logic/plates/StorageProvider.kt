package ru.pelraro.logic.plates

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.config.PlatesProvider

/**
 * The plates' storage: a count and a time per plate key and sub-key in the "plates"
 * preferences, and in-memory values in one map for the process.
 */
open class StorageProvider(context: Context) : PlatesProvider {

    private val preferences: SharedPreferences = context.getSharedPreferences("plates", Context.MODE_PRIVATE)

    override fun getPersistentStorage(key: String, subKey: String): Storage = PreferenceStorage(preferences, key + "_" + subKey)

    override fun getInMemoryStorage(key: String, subKey: String): InMemoryStorage = object : InMemoryStorage {
        override fun getString(key: String): String? = memory[prefix(key)]

        override fun putString(key: String, value: String) {
            memory[prefix(key)] = value
        }

        private fun prefix(name: String) = key + "_" + subKey + "_" + name
    }

    /**
     * The stored count and time of one plate event (the name the plate presenter uses).
     */
    fun getPreference(key: String, subKey: String): Storage = getPersistentStorage(key, subKey)

    /**
     * Where an event rule keeps the time its event happened in this process (the name the plate
     * presenter uses).
     */
    fun getTimePreference(key: String, subKey: String): InMemoryStorage = getInMemoryStorage(key, subKey)

    /**
     * A stored counter of one plate event and the time of its last change.
     */
    interface Storage {
        var count: Int
        var lastTime: Long
    }

    private class PreferenceStorage(private val preferences: SharedPreferences, private val prefix: String) : Storage {
        override var count: Int
            get() = preferences.getInt(prefix + "_count", 0)
            set(value) = preferences.edit().putInt(prefix + "_count", value).apply()

        override var lastTime: Long
            get() = preferences.getLong(prefix + "_time", 0L)
            set(value) = preferences.edit().putLong(prefix + "_time", value).apply()
    }

    companion object {
        private val memory = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getStorage(context: Context): StorageProvider = StorageProvider(context.applicationContext)
    }
}
