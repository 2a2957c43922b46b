/*
 * Delays handing a Runnable to an executor by scheduling the submit call on one Timer thread
 * shared by every caller; a zero delay submits immediately.
 */
package com.vk.core.extensions

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

private val timer: Timer = Timer()

fun ExecutorService.submitDelayed(action: Runnable, delay: Long) {
    if (delay == 0L) {
        submit(action)
    } else {
        // Timer.schedule rejects negative delays.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    submit(action)
                } catch (e: RejectedExecutionException) {
                    // The executor no longer accepts work; drop the action.
                }
            }
        }, delay)
    }
}
