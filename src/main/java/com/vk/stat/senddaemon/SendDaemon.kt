/*
 * Contract for a scheduler that accepts send tasks and can be started and stopped. EmptySendDaemon
 * only tracks the started flag and logs each transition; tasks added to it are discarded and never
 * run.
 */
package com.vk.stat.senddaemon

import android.util.Log

interface SendDaemon {
    fun addTask(task: SendTask)
    fun start()
    fun stop()
    fun isStarted(): Boolean

    class EmptySendDaemon : SendDaemon {

        private var started = false

        override fun isStarted(): Boolean {
            return started
        }

        override fun start() {
            Log.d("Stat", "start")
            started = true
        }

        override fun stop() {
            Log.d("Stat", "stop")
            started = false
        }

        override fun addTask(task: SendTask) {
            //empty
        }
    }
}
