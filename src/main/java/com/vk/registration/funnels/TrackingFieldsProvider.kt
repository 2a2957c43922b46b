package com.vk.registration.funnels

/**
 * A screen that reports its fields, each with whether it is filled out ("1" or "0"), when the
 * funnel leaves it.
 */
interface TrackingFieldsProvider {
    fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>>
}
