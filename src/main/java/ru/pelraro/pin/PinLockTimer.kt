package ru.pelraro.pin

/**
 * The overflow lock's countdown across a pause: what was left when the screen stopped, less the
 * time it stayed stopped.
 */
object PinLockTimer {

    /**
     * Seconds of the lock still to run: [remainingAtStop] seconds were left at [stopTime] (elapsed
     * realtime, ms); [now] is the elapsed realtime now. Never below zero.
     */
    @JvmStatic
    fun remainingLockMillis(stopTime: Long, remainingAtStop: Long, now: Long): Long {
        val passedSeconds = (now - stopTime).coerceAtLeast(0L) / 1000L
        return (remainingAtStop - passedSeconds).coerceAtLeast(0L)
    }
}
