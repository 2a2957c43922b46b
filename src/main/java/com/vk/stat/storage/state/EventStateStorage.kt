package com.vk.stat.storage.state

import com.vk.stat.utils.EventState

/**
 * Keeps the product and benchmark id chains between runs.
 */
internal interface EventStateStorage {
    fun save(productState: EventState, benchmarkState: EventState)

    /**
     * The product and the benchmark state, null when nothing was saved.
     */
    fun restore(): Pair<EventState, EventState>?
}
