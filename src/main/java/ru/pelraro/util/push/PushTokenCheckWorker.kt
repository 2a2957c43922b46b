/*
 * Runs a push-token check in the background through WorkManager: doWork opens the manager, waits
 * on checkPushToken and turns the returned status into a work result.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PushTokenCheckWorker", logLevel = Level.D)
class PushTokenCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        const val uniqueId = "PushTokenCheckWorkerUniqueId"
    }

    private val LOG = Log.getLog(PushTokenCheckWorker::class)

    /**
     * Only CommandStatus.OK counts as success. Any other status, or any exception raised while
     * waiting, ends in Result.failure, so this worker never asks WorkManager to retry.
     */
    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.checkPushToken().getOrThrow()
            when (status) {
                is CommandStatus.OK -> Result.success()
                else -> Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("PushTokenCheckWorker error", e)
            Result.failure()
        }
    }
}
