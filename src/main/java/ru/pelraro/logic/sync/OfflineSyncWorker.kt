/*
 * Runs an offline sync as a WorkManager job, taking its arguments from a serializable bundle held
 * in the injected Params. The unwrapped bundle value goes to the manager's syncOffline, and only
 * an OK status counts as success.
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

@LogConfig(logTag = "OfflineSyncWorker", logLevel = Level.D)
class OfflineSyncWorker(context: Context, workerParams: WorkerParameters, private val params: Params) : Worker(context, workerParams) {
    private val log = Log.getLog(OfflineSyncWorker::class)

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        // The !! sits outside the try, so Params without an extra throws out of doWork instead of
        // returning failure.
        val args = params.extra!!.value()
        return try {
            val status = manager.syncOffline(args).getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("OfflineSyncWorker error", exc)
            Result.failure()
        }
    }

    class Params : DataBackedParams() {
        var extra: SerializableBundle? by serializable()
    }
}
