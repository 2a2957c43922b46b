package com.vk.api.sdk

/**
 * Where the access token and other client data are kept between runs.
 */
interface VKKeyValueStorage {
    fun put(key: String, value: String)
    fun get(key: String): String?
    fun remove(key: String)
}

/**
 * Keeps read values in memory, so each key is read from the wrapped storage at most once.
 */
fun VKKeyValueStorage.cached(): VKKeyValueStorage = VKCachedKeyValueStorage(this)

private class VKCachedKeyValueStorage(private val storage: VKKeyValueStorage) : VKKeyValueStorage {
    private val cache = HashMap<String, String?>()

    @Synchronized
    override fun put(key: String, value: String) {
        storage.put(key, value)
        cache[key] = value
    }

    @Synchronized
    override fun get(key: String): String? =
        if (cache.containsKey(key)) cache[key] else storage.get(key).also { cache[key] = it }

    @Synchronized
    override fun remove(key: String) {
        storage.remove(key)
        cache[key] = null
    }
}
