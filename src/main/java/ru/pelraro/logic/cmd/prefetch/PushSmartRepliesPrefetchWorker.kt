/*
 * Runs the smart-reply prefetch in the background for the account passed in its input data, on the
 * schedule set by PrefetchSmartRepliesCommand. The worker opens the content manager and waits on
 * prefetchSmartReplies through getOrThrow. Any exception is logged and returns failure rather than
 * retry.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushSmartRepliesPrefetchWorker")
internal class PushSmartRepliesPrefetchWorker(context: Context,
                                              workerParams: WorkerParameters,
                                              private val params: Params)
    : Worker(context, workerParams) {

    private val log = Log.getLog(PushSmartRepliesPrefetchWorker::class)

    override fun doWork(): Result {
        val mailContentManager = ManagerListeners.openManager(applicationContext)
        return try {
            mailContentManager.prefetchSmartReplies(params.account).getOrThrow()
            Result.success()
        } catch (e: Exception) {
            log.e("PushSmartRepliesPrefetchWorker error", e)
            Result.failure()
        }
    }

    internal class Params : DataBackedParams() {
        /**
         * The value is read from the work input data written by Params.toData when the request was
         * built.
         */
        var account: String by string()
    }
}
