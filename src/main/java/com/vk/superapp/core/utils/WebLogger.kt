package com.vk.superapp.core.utils

import com.vk.log.L
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Logging of the superapp code, written through L under the class that called it, and handed to
 * every external logger the host added.
 */
object WebLogger {

    /**
     * A host's own log.
     */
    fun interface ExternalLogger {
        fun log(type: L.LogType, msg: String)
    }

    private val externalLoggers = CopyOnWriteArrayList<ExternalLogger>()

    @JvmStatic
    fun addExternalLogger(logger: ExternalLogger) {
        externalLoggers.add(logger)
    }

    @JvmStatic
    fun d(msg: String) = L.d(msg).also { external(L.LogType.d, msg) }

    @JvmStatic
    fun i(msg: String) = L.i(msg).also { external(L.LogType.i, msg) }

    @JvmStatic
    fun w(msg: String) = L.w(msg).also { external(L.LogType.w, msg) }

    @JvmStatic
    fun e(msg: String) = L.e(msg).also { external(L.LogType.e, msg) }

    @JvmStatic
    fun e(e: Throwable) = L.e(e).also { external(L.LogType.e, e.toString()) }

    private fun external(type: L.LogType, msg: String) = externalLoggers.forEach { it.log(type, msg) }
}
