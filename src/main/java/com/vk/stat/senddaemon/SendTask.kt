/*
 * execute() posts the task after delayMs and does nothing until dispatchThread is set.
 */
package com.vk.stat.senddaemon

abstract class SendTask(val important: Boolean, val delayMs: Long, val sender: (Boolean) -> Unit) : Runnable {

    internal var dispatchThread: DispatchThread? = null

    fun execute() {
        dispatchThread?.post(this, delayMs)
    }

}
