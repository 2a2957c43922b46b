package ru.pelraro.portal.app.adapter.logger

/**
 * Logger handed to portal apps; [createLogger] makes a child logger for a tag.
 */
interface AppLogger {
    fun createLogger(tag: String): AppLogger

    fun debug(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)

    fun info(message: String, throwable: Throwable? = null)

    fun log(message: String) = debug(message)

    fun d(message: String) = debug(message)
}
