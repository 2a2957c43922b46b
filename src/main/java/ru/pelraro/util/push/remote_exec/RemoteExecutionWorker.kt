/*
 * Runs a remote-execution request in the background. The worker takes a serialized intent from its
 * params, hands it to the content manager, and maps an OK status to success and any other status
 * to failure. Any exception, including one thrown for a missing intent, is logged and also ends as
 * failure. The nested command runs on the COMPUTATION executor, looks up an execution by the
 * intent's action and returns OK whether or not one was found.
 */
package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandPlaceholder
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableIntent

@LogConfig(logTag = "RemoteExecutionWorker", logLevel = Level.D)
class RemoteExecutionWorker(context: Context,
                            parameters: WorkerParameters,
                            private val params: RemoteExecutionWorker.Params
) : Worker(context, parameters) {

    companion object {
        const val uniqueId = "RemoteExecutionWorkerUniqueId"
    }

    private val LOG = Log.getLog(RemoteExecutionWorker::class)

    class Params : DataBackedParams() {
        var intent by serializable<SerializableIntent>()
    }

    class RemoteExecutionCommand(
            private val mContext: Context,
            params: Intent) : Command<Intent, CommandStatus<*>>(params) {

        override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor
                = selector.getSingleCommandExecutor("COMPUTATION")

        override fun onExecute(selector: ExecutorProvider): CommandStatus<*> {
            // An action with no registered execution is skipped silently, so the returned OK alone
            // cannot show whether anything ran.
            RemoteExecution.getExecutionByAction(params.action)?.executeCommand(mContext,params)
            return CommandStatus.OK(CommandPlaceholder())
        }
    }

    override fun doWork(): Result {
        val contentManager = ManagerListeners.openManager(applicationContext)
        return try {
            if (contentManager.handleIntentCommand(params.intent!!.value()).getOrThrow() is CommandStatus.OK<*>) {
                Result.success()
            } else{
                Result.failure()
            }
        } catch (e: Exception) {
            LOG.e("RemoteExecutionWorker error", e)
            Result.failure()
        }
    }
}
