/*
 * Adapts Log to the Logger interface by sending each message, with this logger's tag, to the Log
 * method for the same level. A throwable is passed on only when one is given.
 */
package ru.pelraro.util

import ru.pelraro.util.log.Log

internal class TagLogger(private val tag: String, private val log: Log) : ru.pelraro.util.log.Logger {

    override fun createLogger(tag: String): ru.pelraro.util.log.Logger {
        // Example: a logger tagged "net" asked for "http" yields "net:http", and each further call
        // adds another colon-separated segment.
        val newTag  = "${this.tag}:$tag"
        return TagLogger(newTag, Log.getLog(newTag))
    }

    override fun debug(message: String, throwable: Throwable?) {
        if (throwable == null) log.d(tag, message) else log.d(tag, message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        if (throwable == null) log.e(tag, message) else log.e(tag, message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        if (throwable == null) log.i(tag, message) else log.i(tag, message, throwable)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        if (throwable == null) log.v(tag, message) else log.v(tag, message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        if (throwable == null) log.w(tag, message) else log.w(tag, message, throwable)
    }
}
