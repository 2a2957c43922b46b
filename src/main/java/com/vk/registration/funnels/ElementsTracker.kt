/*
 * Declares the contract for recording a user's interaction with a tracked element.
 */
package com.vk.registration.funnels

internal interface ElementsTracker {

    fun trackInteraction(trackingElement: TrackingElement)
}
