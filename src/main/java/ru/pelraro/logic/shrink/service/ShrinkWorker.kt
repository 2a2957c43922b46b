package ru.pelraro.logic.shrink.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ShrinkWorker", logLevel = Level.D)
class ShrinkWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(ShrinkWorker::class)

    /**
     * Success only when shrink() resolves to CommandStatus.OK. Any other status, or any
     * exception, ends as failure rather than retry.
     */
    override fun doWork(): Result = with(ManagerListeners.openManager(applicationContext)) {
        try {
            if (shrink().getOrThrow() is CommandStatus.OK) Result.success()
            else Result.failure()
        } catch (e: Exception) {
            log.e("ShrinkWorker error", e)
            Result.failure()
        }
    }
}
