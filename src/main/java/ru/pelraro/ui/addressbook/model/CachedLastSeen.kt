package ru.pelraro.ui.addressbook.model

/**
 * A contact's last-seen state as kept in the cache, with the time it was stored.
 */
data class CachedLastSeen @JvmOverloads constructor(
    val lastSeen: Long,
    val lastSeenStatus: LastSeenClient?,
    val lastSeenText: String?,
    val cachedAtMillis: Long = System.currentTimeMillis()
)
