/*
 * Writes messages to Android's Log under a fixed tag and drops those below a configured level,
 * which is read lazily on each call and can be replaced later.
 */
package com.vk.api.sdk.utils.log

import android.util.Log
import com.vk.api.sdk.utils.log.Logger.LogLevel

class DefaultApiLogger(logLevel: Lazy<Logger.LogLevel>, override val tag: String) : Logger {
    private var levelSettings = logLevel
    override val logLevel: Lazy<LogLevel>
        get() = levelSettings

    private fun checkLevel(messageLevel: LogLevel): Boolean {
        // True means drop: for example, level WARNING (ordinal 2) suppresses DEBUG (1) but passes
        // ERROR (3).
        return logLevel.value.ordinal > messageLevel.ordinal
    }

    override fun log(level: LogLevel, msg: String?, err: Throwable?) {
        if (checkLevel(level)) return
        when (level) {
            LogLevel.ERROR -> Log.e(tag, msg, err)
            LogLevel.WARNING -> Log.w(tag, msg, err)
            LogLevel.VERBOSE -> Log.v(tag, msg, err)
            LogLevel.DEBUG -> Log.d(tag, msg, err)
            else -> Unit
        }
    }

    fun setLogLevel(logLevel: Lazy<LogLevel>) {
        levelSettings = logLevel
    }
}
