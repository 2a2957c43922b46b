package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.sync.SendRadarLogsWorker
import ru.pelraro.utils.Locator

/**
 * What a push may ask the app to run, keyed by the action of the intent the push carries.
 */
enum class RemoteExecution(val action: String) {

    /** Sends the collected logs to the server. */
    SEND_LOGS("ru.pelraro.remote_exec.SEND_LOGS") {
        override fun executeCommand(context: Context, intent: Intent) {
            SendRadarLogsWorker.RadarLogsCommand(context).execute(Locator.locate(context, RequestArbiter::class.java))
        }
    };

    abstract fun executeCommand(context: Context, intent: Intent)

    companion object {
        @JvmStatic
        fun getExecutionByAction(action: String?): RemoteExecution? = values().firstOrNull { it.action == action }
    }
}
