/*
 * Measures a fix's age in milliseconds on the elapsed-realtime clock and compares it with a
 * freshness timeout.
 */
package com.vk.location

import android.location.Location
import android.os.SystemClock
import java.util.concurrent.TimeUnit

fun Location.age(): Long = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos)

fun Location.isFresh(locationFreshTimeoutMs: Long): Boolean = age() < locationFreshTimeoutMs
