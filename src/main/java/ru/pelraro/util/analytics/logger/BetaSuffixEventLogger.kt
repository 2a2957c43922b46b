/*
 * Forwards analytics events to a delegate that changes with beta status, appending "_Beta" to
 * every event name. It starts with a buffering logger. When the beta checker emits true, it
 * switches to an application logger and runs a send task through the request arbiter with the new
 * delegate and the old buffer. When the checker emits false, it switches to a no-op logger, stops
 * the buffer and notifies the listener.
 */
package ru.pelraro.util.analytics.logger

import android.app.Application
import android.content.Context
import ru.pelraro.analytics.DummyEventLogger
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.StubRadarEventLogger
import ru.pelraro.beta.BetaChecker
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.eventlog.replay.LogSendTask
import ru.pelraro.utils.Locator

class BetaSuffixEventLogger(context: Context, private var listener: BetaStateListener?) : StubRadarEventLogger() {
    /**
     * Volatile so that a delegate swapped inside the subscription callback is seen by threads
     * calling logEvent or the session methods.
     */
    @Volatile private var delegate: EventLogger = BufferedEventLogger()

    init {

        Locator.from(context).locate(BetaChecker::class.java).subscribe { isBeta ->
            if (isBeta) startBetaLogger(context) else stopBetaLogger()
        }
    }

    private fun startBetaLogger(context: Context) {
        // The buffer is captured before reassignment so that events logged before the switch can
        // be handed to the send task.
        val cache: BufferedEventLogger = delegate as BufferedEventLogger
        delegate = ApplicationEventLogger(context.applicationContext as Application)
        LogSendTask(delegate, cache).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    private fun stopBetaLogger() {
        val cache: BufferedEventLogger = delegate as BufferedEventLogger
        delegate = DummyEventLogger()
        cache.stop()
        listener?.onBetaDisabled(this)
        // The listener is cleared after the call, so a later stop does not notify it again.
        listener = null
    }

    override fun endSession(context: Context) {
        delegate.endSession(context)
    }

    override fun logEvent(name: String, parameters: MutableMap<String, String>) {
        // For example, "open" is logged as "open_Beta".
        delegate.logEvent("${name}_Beta", parameters)
    }

    override fun startSession(context: Context) {
        delegate.startSession(context)
    }
}
