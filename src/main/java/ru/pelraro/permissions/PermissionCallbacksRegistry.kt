/*
 * Maps request codes to listeners. register hands out increasing codes starting at 100 and stores
 * the listener, take removes and returns it once, and clear drops all pending entries.
 */
package ru.pelraro.permissions

import java.util.concurrent.atomic.AtomicInteger

internal object PermissionCallbacksRegistry {
    private val requestCodeCounter = AtomicInteger(100)

    private val callbacksMap = mutableMapOf<Int, PermissionListener>()

    fun clear() = callbacksMap.clear()

    /**
     * Returns null for an unknown or already taken code, so a second result for the same code
     * finds no listener.
     */
    fun take(requestCode: Int): PermissionListener? {
        val callbacks = callbacksMap[requestCode]
        callbacksMap -= requestCode
        return callbacks
    }

    fun register(callbacks: PermissionListener): Int {
        val requestCode = requestCodeCounter.getAndIncrement()
        callbacksMap[requestCode] = callbacks
        return requestCode
    }
}
