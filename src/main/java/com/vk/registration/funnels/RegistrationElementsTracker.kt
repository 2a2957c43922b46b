/*
 * Keeps the first and last interaction time for each tracking element in one process-wide map.
 * trackInteraction writes to the map, the getters read from it for collectInfo, and reset clears
 * it. RegistrationFunnel calls reset when a flow starts, so times from an earlier attempt are not
 * carried over.
 */
package com.vk.registration.funnels

import com.vk.stat.Stat
import com.vk.stat.time.TimeProvider
import java.io.Serializable

internal object RegistrationElementsTracker: ElementsTracker {

    /**
     * Holds one entry per element. It keeps the first touch and updates the last touch.
     */
    private val interactionTimes = HashMap<TrackingElement, InteractionTime>()

    private val timeProvider: TimeProvider = Stat.timeProvider()

    override fun trackInteraction(trackingElement: TrackingElement) {
        val prevInteraction = interactionTimes[trackingElement]
        val now = timeProvider.currentTimeMs()
        // The first touch sets both times to now. Later touches keep firstTime and move only
        // lastTime. For example, touches at 1000 and then 5000 store (1000, 5000).
        val interaction = prevInteraction?.copy(lastTime = now) ?: InteractionTime(now, now)
        interactionTimes[trackingElement] = interaction
    }

    private fun findInteraction(element: TrackingElement): InteractionTime {
        // An element that was never touched reads as (0, 0), so the getters return "0" and never
        // fail.
        return interactionTimes[element] ?: InteractionTime(0L, 0L)
    }

    fun getFirstInteraction(element: TrackingElement): String {
        return findInteraction(element).firstTime.toString()
    }

    fun getLastInteraction(element: TrackingElement): String {
        return findInteraction(element).lastTime.toString()
    }

    /**
     * Drops every stored time, so all elements read "0" until they are touched again.
     */
    fun reset() {
        interactionTimes.clear()
    }

    data class InteractionTime(
        val firstTime: Long = 0L,
        val lastTime: Long = 0L
    ): Serializable
}
