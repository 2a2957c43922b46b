package ru.pelraro.ui.addressbook.lastseen

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ui.addressbook.model.CachedLastSeen

/**
 * Last-seen states kept in memory by e-mail for the life of the process; a stored entry replaces
 * the one before it.
 */
object LastSeenCache {
    private val cache = ConcurrentHashMap<String, CachedLastSeen>()

    fun getCached(email: String): CachedLastSeen? = cache[email]

    fun store(usersInfo: Map<String, CachedLastSeen>) {
        cache.putAll(usersInfo)
    }
}
