/*
 * Sends analytics events to the Facebook app-events SDK away from the caller's thread. Each logged
 * event takes a DTO from the scheduler, fills in its name and parameters, and schedules it. The
 * scheduler, backed by a single-thread executor, then calls handle, which converts the parameters
 * into a Bundle and passes them to AppEventsLogger. Session start and end do nothing here.
 */
package ru.pelraro.util.analytics.logger

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import kotlin.LazyThreadSafetyMode
import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation
import ru.pelraro.util.log.FixedPriorityThreadFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.log.PooledScheduler
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@LogConfig(logLevel = Level.D, logTag = "FacebookAnalyticsEventLogger")
class FacebookAnalyticsEventLogger(context: Context) : StubRadarEventLoggerWithLimitation(25) {
    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks run one at a time in
     * submission order on a thread named "logger-facebook-thread", built with priority 19.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), FixedPriorityThreadFactory(19, "logger-facebook-thread"))
    private val scheduler = FacebookEventScheduler(context, executor)

    class FacebookEventScheduler(context: Context, service: Executor) : PooledScheduler<FacebookEventDto>(service, 420) {
        // The SDK logger is built on first use in handle rather than at construction; mode NONE
        // means the lazy initialization takes no lock.
        private val facebookLogger by lazy(LazyThreadSafetyMode.NONE) { AppEventsLogger.newLogger(context) }

        private fun toBundle(params: Map<String, String>?): Bundle {
            val parametersBundle = Bundle()
            // A null map yields an empty Bundle, so the event is still logged, just without
            // parameters.
            if (params == null)
                return parametersBundle

            val entries = params.entries
            val parametersIterator = entries.iterator()

            while (parametersIterator.hasNext()) {
                val parameterEntry = parametersIterator.next()
                // Every value is stored as a string entry under its own key.
                parametersBundle.putString(parameterEntry.key, parameterEntry.value)
            }
            return parametersBundle
        }

        override fun createDto(syncTask: PooledScheduler.Schedulable): FacebookEventDto {
            return FacebookEventDto(syncTask)
        }

        override fun handle(dto: FacebookEventDto) {
            appEventsLogger.logEvent(dto.eventName, toBundle(dto.params))
        }

        private val appEventsLogger: AppEventsLogger
            get() = facebookLogger
    }

    class FacebookEventDto(private val schedulable: PooledScheduler.Schedulable) {
        var params: Map<String, String>? = null
        var eventName: String? = null

        fun send() {
            schedulable.schedule()
        }
    }

    override fun startSession(context: Context) {
    }

    override fun endSession(context: Context) {
    }

    override fun concreteLogEvent(name: String, parameters: Map<String, String>) {
        // Both fields must be set before send, because the scheduled DTO is what handle later
        // reads the event name and parameters from.
        with(scheduler.obtain()) {
            eventName = name
            params = parameters
            send()
        }
    }
}
