/*
 * Runs as a WorkManager job that asks the manager for the upload status and maps the outcome to a
 * work result: OK gives success, and any other status or an exception gives failure.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PushFolderSyncWorker", logLevel = Level.D)
class PollLocalPushesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            // getOrThrow rethrows a failed call, and the catch below turns that into failure.
            val status = manager.getUploadStatus().getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("PushFolderSyncWorker error", exc)
            Result.failure()
        }
    }
}
