/*
 * The device wall clock, in milliseconds since the epoch.
 */
package com.vk.stat.time

/**
 * The device clock.
 */
class DefaultTimeProvider : TimeProvider {
    override fun currentTimeMs(): Long = System.currentTimeMillis()
}
