package ru.pelraro.config

import ru.pelraro.logic.plates.InMemoryStorage
import ru.pelraro.logic.plates.StorageProvider

/**
 * Where plate rules keep their state: persistent counters survive restarts, in-memory values last
 * for the process. Both are addressed by a plate key and a sub-key.
 */
interface PlatesProvider {
    fun getPersistentStorage(key: String, subKey: String): StorageProvider.Storage

    fun getInMemoryStorage(key: String, subKey: String): InMemoryStorage
}
