/*
 * Parks calling threads on one shared condition until another thread's signal wakes all of them at
 * once.
 */
package com.vk.api.sdk.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object VKValidationLocker {
    private val locker = ReentrantLock()
    private val lockCondition = locker.newCondition()

    fun await() {
        try {
            locker.withLock {
                // No flag is kept, so only waits already begun see a signal.
                lockCondition.await()
            }
        } catch (e: InterruptedException) {
            // An interrupt just ends the wait.
        }
    }

    fun signal() {
        locker.withLock {
            lockCondition.signalAll()
        }
    }
}
