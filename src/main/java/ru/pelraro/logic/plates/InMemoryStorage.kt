package ru.pelraro.logic.plates

/**
 * String values kept for the life of the process, by key.
 */
interface InMemoryStorage {
    fun getString(key: String): String?
    fun putString(key: String, value: String)
}
