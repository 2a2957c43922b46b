/*
 * Hands each line OkHttp's logging interceptor produces to the app log at debug level, via one
 * logger in the companion object shared by all instances.
 */
package ru.pelraro.search.portalwidget.util

import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Передаёт сообщения HTTP-интерсептора в лог приложения
 */
@LogConfig(
    logLevel = Level.D,
    logTag = "MailHttpLogger"
)
internal class HttpLogger : HttpLoggingInterceptor.Logger {
    
    companion object {
        private val log = Log.getLog(HttpLogger::class.java)
    }
    
    override fun log(message: String) {
        log.d(message)
    }
}
