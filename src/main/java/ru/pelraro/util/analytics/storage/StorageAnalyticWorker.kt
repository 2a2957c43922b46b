/*
 * Runs as a WorkManager job that asks ManagerListeners to send storage analytics, and reports
 * success only when the result, unwrapped with getOrThrow, is CommandStatus.OK.
 */
package ru.pelraro.util.analytics.storage

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "StorageAnalyticWorker")
class StorageAnalyticWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(StorageAnalyticWorker::class)

    override fun doWork(): ListenableWorker.Result {
        // openManager runs before the try, so an exception from it is not caught here.
        val managerListeners = ManagerListeners.openManager(applicationContext)
        return try {
            if (managerListeners.sendStorageAnalytics().getOrThrow() is CommandStatus.OK) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
        } catch (e: Exception) {
            log.e("StorageAnalyticWorker error", e)
            ListenableWorker.Result.failure()
        }
    }

}
