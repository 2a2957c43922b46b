/*
 * Holds one DispatchThread while started and gives it to each SendTask before executing that task.
 * Every method is synchronized on the daemon, so adding a task cannot interleave with starting or
 * stopping.
 */
package com.vk.stat.senddaemon

import android.os.Process

/**
 * Runs the send tasks on its own background thread from start() until stop().
 */
class RealSendDaemon(private val tasks: ArrayList<SendTask>) : SendDaemon {

    private var dispatchThread: DispatchThread? = null

    @Synchronized
    override fun addTask(task: SendTask) {
        tasks.add(task)
        // A task added while the daemon is stopped only waits in the list until start() runs it.
        dispatchThread?.let {
            task.dispatchThread = it
            task.execute()
        }
    }

    @Synchronized
    override fun start() {
        if (dispatchThread != null) return
        val thread = DispatchThread("StatSendDaemon", Process.THREAD_PRIORITY_BACKGROUND)
        dispatchThread = thread
        tasks.forEach {
            it.dispatchThread = thread
            it.execute()
        }
    }

    @Synchronized
    override fun stop() {
        val thread = dispatchThread ?: return
        dispatchThread = null
        tasks.forEach { it.dispatchThread = null }
        thread.stop()
    }

    @Synchronized
    override fun isStarted(): Boolean = dispatchThread != null
}
