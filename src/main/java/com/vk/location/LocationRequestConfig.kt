package com.vk.location

/**
 * Parameters of a LocationManager request; numUpdates 0 means updates until unsubscribed.
 */
class LocationRequestConfig(
    val minTimeMs: Long,
    val minDistanceMeters: Float,
    val numUpdates: Int
) {
    companion object Factory {
        fun forSingleUpdate() = LocationRequestConfig(minTimeMs = 0L, minDistanceMeters = 0f, numUpdates = 1)
    }
}
