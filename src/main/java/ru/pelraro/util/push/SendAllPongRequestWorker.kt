/*
 * Sends all pending pong requests as WorkManager work: doWork opens the manager, waits on
 * sendAllPongRequests and reports success only for a CommandStatus.OK status.
 * SendPongRequestCommand wraps SendAllPongsCommand as a Command that runs on the default executor
 * and turns its outcome into an OK or ERROR status.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.cmd.SendAllPongsCommand
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SendAllPongRequestWorker", logLevel = Level.D)
class SendAllPongRequestWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        const val uniqueId = "SendAllPongRequestWorkerUniqueName"
    }

    private val LOG = Log.getLog(SendAllPongRequestWorker::class)

    /**
     * A non-OK status and a thrown exception both give Result.failure, never a retry, and only the
     * exception is logged.
     */
    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.sendAllPongRequests().getOrThrow()
            when (status) {
                is CommandStatus.OK -> Result.success()
                else -> Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("SendAllPongRequestWorker error", e)
            Result.failure()
        }
    }

    class SendPongRequestCommand(private val mContext: Context) :
        Command<Void, CommandStatus<*>>(null) {

        /**
         * The value SendAllPongsCommand produces is discarded. Only whether waiting on it throws
         * decides between OK and ERROR, and the exception itself is dropped without being logged.
         */
        override fun onExecute(selector: ExecutorProvider): CommandStatus<*> {
            return try {
                SendAllPongsCommand(mContext).execute(selector).getOrThrow()
                CommandStatus.OK<Any>()
            } catch (e: Exception) {
                CommandStatus.ERROR<Any>()
            }
        }

        override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.defaultExecutor

    }
}
