/*
 * Runs one widget refresh as a coroutine job for WorkManager. It builds the widget UI through
 * PortalDependencies with the worker's context and turns the boolean from onWidgetUpdate into a
 * WorkManager result.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ru.pelraro.search.portalwidget.util.PortalDependencies
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "WidgetUpdateWorker")
internal class WidgetUpdateWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    private val appContext = context

    override suspend fun doWork(): Result {
        log.d("Job has started!")
        val widgetUi = PortalDependencies.createWidgetUi(appContext)
        // A false result is treated as transient: WorkManager reruns the request after the backoff
        // set in WidgetUpdateScheduler instead of marking it failed.
        return if (widgetUi.onWidgetUpdate()) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    companion object {
        private val log = Log.getLog(WidgetUpdateWorker::class.java)
    }
}
