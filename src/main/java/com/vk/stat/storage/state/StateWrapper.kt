/*
 * Holds the last event and last navigation event as a plain value that EventStateParser converts
 * to and from JSON; toEventState copies both into a new EventState.
 */
package com.vk.stat.storage.state

import com.vk.stat.utils.EventState
import com.vk.stat.utils.EventStateParser

internal data class StateWrapper(
    val lastState: EventState.State? = null,
    val lastNavState: EventState.State? = null
) {
    fun toEventState() = EventState().also {
        it.lastEvent = lastState
        it.lastNavEvent = lastNavState
    }

    companion object {
        private val parser = EventStateParser()

        /**
         * A null string gives a wrapper with both states null, so the restored state has no
         * history.
         */
        fun fromJson(json: String?) = if (json == null) StateWrapper() else parser.fromJson(json)

        fun toJson(stateWrapper: StateWrapper) = parser.toJson(stateWrapper)
    }
}
