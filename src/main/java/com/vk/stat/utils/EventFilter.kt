package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/**
 * Decides which events are stored. The default filter is enabled and lets every event through;
 * clear() drops whatever a filter remembers.
 */
open class EventFilter {
    open fun isEnable(): Boolean = true

    open fun isAvailable(event: StatEvent): Boolean = isEnable()

    open fun clear() {}
}
