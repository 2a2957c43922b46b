package ru.pelraro.logic.plates

/**
 * Where plate rules keep their state: persistent counters survive restarts, in-memory values last
 * for the process. Both are addressed by a plate key and a sub-key.
 */
interface StorageProvider {
    fun getPersistentStorage(key: String, subKey: String): Storage

    fun getInMemoryStorage(key: String, subKey: String): InMemoryStorage

    /**
     * A stored counter of one plate event and the time of its last change.
     */
    interface Storage {
        var count: Int
        var lastTime: Long
    }
}
