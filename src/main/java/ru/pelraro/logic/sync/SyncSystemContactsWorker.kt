/*
 * Runs a system contacts sync as a WorkManager job. The job's arguments arrive as a serializable
 * bundle in the injected Params. doWork unwraps that bundle, passes it to the manager's
 * syncSynchronously and maps the resulting status to a work result.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableBundle

@LogConfig(logTag = "SyncSystemContactsWorker", logLevel = Level.D)
class SyncSystemContactsWorker(context: Context, workerParams: WorkerParameters, private val params: Params) : Worker(context, workerParams) {

    private val log = Log.getLog(SyncSystemContactsWorker::class)

    override fun doWork(): Result {
        // This is unwrapped before the try, so a missing extra throws out of doWork rather than
        // ending as failure.
        val args = params.extra!!.value()

        return try {
            // Only an OK status from syncSynchronously is success; any other status or exception
            // ends the work as failure.
            val status = ManagerListeners.openManager(applicationContext).syncSynchronously(args).getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("SyncSystemContactsWorker error", exc)
            Result.failure()
        }
    }

    class Params : DataBackedParams() {
        /**
         * Stored through the params' serializable delegate; doWork needs it to be non-null, so it
         * must be set when the work is enqueued.
         */
        var extra: SerializableBundle? by serializable()
    }
}
