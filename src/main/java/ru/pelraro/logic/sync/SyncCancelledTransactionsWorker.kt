/*
 * Syncs cancelled transactions as a WorkManager job. doWork calls the manager's
 * syncCancelledTransactions and gives success only for an OK status. CancelledTransactionsCommand
 * runs SyncTransactionsCommand on the default executor and returns its status. It returns null
 * instead when that run was interrupted, failed in execution or was cancelled.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import ru.pelraro.logic.cmd.SyncTransactionsCommand
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SyncCancelledTransactionsWorker", logLevel = Level.D)
class SyncCancelledTransactionsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    class CancelledTransactionsCommand(mContext: Context) : Command<Void, CommandStatus<*>?>(null) {
        private val context: Context = mContext

        override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<*>? {
            var status: CommandStatus<*>? = null
            try {
                // The cast throws ClassCastException for a result that is not a status, and that
                // exception falls into the Throwable branch and is rethrown.
                status = SyncTransactionsCommand(context).execute(executorSelector).getOrThrow() as CommandStatus<*>
            } catch (e: InterruptedException) {
                // These three expected failures are logged at debug level only and leave status
                // null, which the command then returns.
                log.d("error", e)
            } catch (e: ExecutionException) {
                log.d("error", e)
            } catch (e: CancellationException) {
                log.d("error", e)
            } catch (throwable: Throwable) {
                // Any other Throwable is logged as an error and rethrown, so it leaves onExecute
                // instead of turning into a null status.
                log.e("Unexpected error", throwable)
                throw throwable
            }
            return status
        }

        protected override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor {
            return executorSelector.defaultExecutor
        }
    }

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.syncCancelledTransactions().getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("SyncCancelledTransactionsWorker error", exc)
            Result.failure()
        }
    }

    companion object {
        private val log = Log.getLog(SyncCancelledTransactionsWorker::class.java)
    }
}
