/*
 * Defines the logging contract; LogLevel runs from most to least verbose, with NONE last.
 */
package com.vk.api.sdk.utils.log

interface Logger {

    fun log(level: LogLevel, msg: String? = null, err: Throwable? = null)

    val logLevel: Lazy<LogLevel>
    val tag: String

    enum class LogLevel {
        VERBOSE, DEBUG, WARNING, ERROR, NONE
    }
}
