/*
 * Runs a WorkManager job that hands a stored intent to the manager from ManagerListeners and turns
 * the returned command status into a work result. Params carries that intent in the worker's input
 * data. StartServiceCommand starts a background service through BackgroundServiceStarter, blocks
 * on a one-count latch that the completion callback releases, and then reports OK. The worker and
 * the command both log through the companion's LOG.
 */
package ru.pelraro.util.background

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.serialization.SerializableIntent

@LogConfig(logLevel = Level.D, logTag = "StartServiceWorker")
class StartServiceWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val params: Params
) : Worker(context, workerParams) {

    /**
     * Runs on WorkManager's background thread. A missing intent makes the !! throw, and the catch
     * turns that into failure like any other exception. An OK status with any payload type gives
     * success, and every other status gives failure.
     */
    override fun doWork(): Result {
        val manager  = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.handleIntent(params.intent!!.value()).getOrThrow()
            if (status is CommandStatus.OK<*>) Result.success() else Result.failure()
        } catch (e: Exception) {
            LOG.e("StartServiceWorker error", e)
            Result.failure()
        }
    }

    class Params : DataBackedParams() {
        var intent: SerializableIntent? by serializable()
    }

    class StartServiceCommand(
        private val context: Context,
        intent: Intent
    ) : Command<Intent, CommandStatus<*>>(intent) {

        /**
         * The count is one, so the callback's single countDown releases awaitCompletion. If the
         * callback fires before the wait starts, await returns at once.
         */
        private val latch = CountDownLatch(1)

        private fun awaitCompletion() {
            try {
                // The result of await is ignored, so a timeout still returns OK. An interrupt is
                // logged and rethrown.
                latch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                LOG.e("Background service works long time", e)
                // Catching the exception cleared the interrupt flag, so this sets it again for
                // code further up the stack.
                Thread.currentThread().interrupt()
                throw e
            }
        }

        override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.defaultExecutor

        /**
         * The call blocks, so it holds a thread of the default executor for up to 30 seconds.
         */
        override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<*> {
            BackgroundServiceStarter(DeviceUtils.getStartPolicy()).startWithCallback(
                context, params, object : CompletionCallback {
                    override fun complete() {
                        latch.countDown()
                    }
                })
            // waits up to 30 seconds for the service start to report back
            awaitCompletion()
            return CommandStatus.OK<Any>()
        }
    }

    companion object {
        private val LOG = Log.getLog(BackgroundServiceStarter::class.java)
    }

}
