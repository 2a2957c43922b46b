/*
 * Abstracts the clock, so callers can supply their own millisecond time source.
 */
package com.vk.stat.time

interface TimeProvider {
    fun currentTimeMs(): Long
}
