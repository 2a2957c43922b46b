/*
 * Adapts a Logger to AppLogger by passing debug, info and error messages, with their optional
 * throwable, straight to the wrapped logger.
 */
package ru.pelraro.portal.kit.analytics

import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.util.log.Logger

class LoggerAdapter(private val logger: Logger) : AppLogger {

    /**
     * The tagged child logger is wrapped again, so callers keep working with AppLogger.
     */
    override fun createLogger(tag: String): AppLogger {
        return LoggerAdapter(logger.createLogger(tag))
    }

    override fun debug(message: String, throwable: Throwable?) {
        logger.debug(message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        logger.error(message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        logger.info(message, throwable)
    }
}
