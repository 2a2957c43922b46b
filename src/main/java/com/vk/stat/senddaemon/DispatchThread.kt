/*
 * Runs Runnables on its own background HandlerThread, which the constructor starts. post and
 * cancel log failures instead of throwing. stop clears all pending work and quits the looper, so
 * posted tasks no longer run.
 */
package com.vk.stat.senddaemon

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

class DispatchThread(threadName: String, priority: Int) {
    private val thread = HandlerThread(threadName, priority)
    private val handler: Handler

    init {
        thread.start()
        // The looper exists only after start(), so the handler has to be created after that call.
        handler = Handler(thread.looper)
    }

    @JvmOverloads
    fun post(runnable: Runnable, delay: Long = 0L) {
        try {
            // A zero or negative delay posts immediately; for example, a delay of -5 behaves like
            // 0.
            if (delay <= 0) {
                handler.post(runnable)
            } else {
                handler.postDelayed(runnable, delay)
            }
        } catch (ex: Exception) {
            Log.e("Stat", "post task failure", ex)
        }
    }

    fun cancel(runnable: Runnable) {
        try {
            handler.removeCallbacks(runnable)
        } catch (ex: Exception) {
            Log.e("Stat", "cancel task failure", ex)
        }
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        handler.looper.quitSafely()
    }
}
