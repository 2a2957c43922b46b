/*
 * Threading helpers: a latch wait that retries through interrupts, debounce and a delayed fallback
 * built on one main-looper Handler, and bulk executor submission. Posted runnables are tagged with
 * a token object, so later calls can remove them by that token.
 */
package com.vk.core.extensions

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

fun CountDownLatch.awaitIgnoreInterrupted(): Boolean {
    var interrupted = false
    while (true) {
        try {
            await()
            break
        } catch (ignored: InterruptedException) {
            interrupted = true
        }

    }
    // Restores the interrupt flag swallowed during the loop, so callers still see it; the result
    // is true if any interrupt happened.
    if (interrupted) {
        Thread.currentThread().interrupt()
    }

    return interrupted
}

private val mainHandler = Handler(Looper.getMainLooper())

fun debounce(token: Any, delayMillis: Long, action: () -> Unit) {
    // Drops any action still pending for this token, so of several calls within the delay only the
    // last one runs.
    mainHandler.removeCallbacksAndMessages(token)
    val r = Runnable { action() }
    mainHandler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMillis)
}

fun debounceCancel(token: Any) {
    mainHandler.removeCallbacksAndMessages(token)
}

fun doWithIfTooLong(action: () -> Unit, longAction: () -> Unit) {
    val tag = Any()
    mainHandler.postAtTime(Runnable { action() }, tag, SystemClock.uptimeMillis() + 1000)
    longAction()
    // Removes the fallback once longAction returns, so action is dropped if it has not yet run.
    mainHandler.removeCallbacksAndMessages(tag)
}

fun ExecutorService.submitAll(runnables: Collection<Runnable>): List<Future<*>> =
    ArrayList<Future<*>>(runnables.size).apply {
        runnables.forEach { add(submit(it)) }
    }
