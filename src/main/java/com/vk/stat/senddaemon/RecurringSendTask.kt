/*
 * Invokes the sender, logs any failure, then reposts itself through execute() in finally, so runs
 * repeat every delayMs even after errors.
 */
package com.vk.stat.senddaemon

import android.util.Log

class RecurringSendTask(important: Boolean, delayMs: Long, sender: (Boolean) -> Unit) :
    SendTask(important, delayMs, sender) {
    override fun run() {
        try {
            sender.invoke(important)
        } catch (t: Throwable) {
            Log.w("Stat", t)
        } finally {
            execute() // next call
        }
    }
}
