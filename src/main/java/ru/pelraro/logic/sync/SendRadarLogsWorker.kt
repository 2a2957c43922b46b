/*
 * Uploads stored radar analytics events as a WorkManager job. doWork asks the manager to send the
 * radar logs and maps an OK status to success and anything else, including exceptions, to failure.
 * RadarLogsCommand runs an UploadRadarEventsGroupCommand over the file-backed event store on the
 * default executor and shares the companion logger with the worker.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.analytics.logger.radar.FileRadarEventStore
import ru.pelraro.util.analytics.logger.radar.UploadRadarEventsGroupCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SendRadarLogsWorker", logLevel = Level.D)
class SendRadarLogsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    class RadarLogsCommand(mContext: Context) : Command<Void, CommandStatus<*>?>(null) {
        private val context: Context = mContext

        override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<*> {
            // Any Throwable from the upload is logged and swallowed, and the command still returns
            // OK, so whoever runs this command cannot see that an upload failed.
            try {
                UploadRadarEventsGroupCommand(context, FileRadarEventStore.getInstance(context))
                        .execute(executorSelector)
                        .getOrThrow()
            } catch (throwable: Throwable) {
                log.e("Unexpected error", throwable)
            }
            return CommandStatus.OK<Any>()
        }

        protected override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor {
            return executorSelector.defaultExecutor
        }
    }

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.sendRadarLogs().getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("SendRadarLogsWorker error", exc)
            Result.failure()
        }
    }

    companion object {

        /**
         * Kept in the companion so the nested command class can reach it without a worker
         * instance.
         */
        private val log = Log.getLog(SendRadarLogsWorker::class.java)
    }
}
