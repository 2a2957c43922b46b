/*
 * Sends one pong to the callback URL held in its Params, using the manager's sendPong, and maps
 * the outcome to a work result. Unlike the other workers here, it receives its Params through the
 * constructor along with the WorkerParameters.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SendPongWorker", logLevel = Level.D)
class SendPongWorker(context: Context, workerParameters: WorkerParameters, private val params: Params) : Worker(context, workerParameters) {

    private val LOG = Log.getLog(SendPongWorker::class)

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            // Only CommandStatus.OK is success. Any other status, or an exception thrown while
            // waiting, ends as Result.failure with no retry.
            val status = manager.sendPong(params.callbackUrl).getOrThrow()
            when (status) {
                is CommandStatus.OK -> Result.success()
                else -> Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("Send pong error", e)
            Result.failure()
        }
    }

    class Params : DataBackedParams() {
        /**
         * This value is passed to sendPong without being checked or changed.
         */
        var callbackUrl by string()
    }
}
