/*
 * Tracks the last emitted event and the last navigation event, which EventGenerator reads to
 * number and link each new event; wrap produces the persisted form.
 */
package com.vk.stat.utils

import com.vk.stat.storage.state.StateWrapper

internal class EventState {

    /**
     * Equality by id and timestamp lets EventState.equals compare states by value.
     */
    class State(val id: Int, val timestamp: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as State

            if (id != other.id) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }
    }

    internal var lastEvent: State? = null
    internal var lastNavEvent: State? = null

    private val idGenerator = EventIdGenerator()

    /**
     * Every update replaces lastEvent; lastNavEvent changes only when isNav is true.
     */
    internal fun update(next: State, isNav: Boolean = false) {
        lastEvent = next
        if (isNav) lastNavEvent = next
    }

    internal fun wrap() = StateWrapper(
        lastState = lastEvent,
        lastNavState = lastNavEvent
    )

    /**
     * Returns the last id plus one, so 41 gives 42; with no last event, it returns a random start
     * plus one. Calls without update repeat the same id.
     */
    internal fun nextId(): Int = idGenerator.generateNextId(
        id = lastEvent?.id
    )

    internal fun prevEventId(): Int = lastEvent?.id ?: 0

    internal fun prevNavGoEventId(): Int = lastNavEvent?.id ?: 0

    internal fun prevNavGoEventTimestamp(): String = lastNavEvent?.timestamp ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventState

        if (lastEvent != other.lastEvent) return false
        if (lastNavEvent != other.lastNavEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastEvent?.hashCode() ?: 0
        result = 31 * result + (lastNavEvent?.hashCode() ?: 0)
        return result
    }
}
