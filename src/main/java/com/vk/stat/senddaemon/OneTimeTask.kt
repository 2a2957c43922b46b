/*
 * Runs the sender once with the task's important flag and logs any throwable, so it does not
 * escape onto the dispatch thread.
 */
package com.vk.stat.senddaemon

import android.util.Log

class OneTimeTask(important: Boolean, delayMs: Long, sender: (Boolean) -> Unit) :
    SendTask(important, delayMs, sender) {
    override fun run() {
        try {
            sender.invoke(important)
        } catch (t: Throwable) {
            Log.w("Stat", t)
        }
    }
}
