/*
 * Schedules widget refreshes through WorkManager as one unique one-time request and one unique
 * periodic request, both running WidgetUpdateWorker. Both run only while a network connection is
 * available and, after a retry result, back off exponentially from 30 seconds. Each kind carries
 * its own tag so that cancelAllWork can drop both at once.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "WidgetUpdateScheduler")
internal class WidgetUpdateScheduler {

    /**
     * Cancel all work
     */
    fun cancelAllWork(context: Context) {
        // These tags must match the ones added in the enqueue methods below; if a tag is changed
        // in only one place, that kind of work is no longer cancelled here.
        WorkManager.getInstance(context).apply {
            // periodic work tag
            cancelAllWorkByTag("4144")
            // one time work tag
            cancelAllWorkByTag("4145")
        }
    }

    /**
     * Launch [WidgetUpdateWorker] with [ExistingWorkPolicy.KEEP] or [ExistingWorkPolicy.REPLACE]
     *
     * @param keep if true, [ExistingWorkPolicy.KEEP] will be used else [ExistingWorkPolicy.REPLACE]
     */
    fun enqueueOneTimeWork(context: Context, keep: Boolean = true) {
        // The backoff applies when the worker returns retry: the delay starts at 30000 ms and
        // grows exponentially with each further retry.
        val workRequest = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                .addTag("4145")
                .build()

        log.d("Scheduling new one time work")

        // With keep true, a call while this unique work is still pending or running is ignored;
        // with false, that work is cancelled and this request takes its place.
        WorkManager.getInstance(context).enqueueUniqueWork("OneTimeWidgetUpdateWorker",
                if (keep) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE,
                workRequest
        )
    }

    /**
     * Launch [WidgetUpdateWorker] to update the widget with [ExistingPeriodicWorkPolicy.REPLACE]
     */
    fun enqueuePeriodicWork(context: Context) {
        // The request repeats every 60 minutes, each run waiting for a connected network.
        val workRequest = PeriodicWorkRequest.Builder(
                WidgetUpdateWorker::class.java,
                60L,
                TimeUnit.MINUTES
        )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                .addTag("4144")
                .build()

        log.d("Scheduling new periodic work")

        // REPLACE cancels any periodic work already enqueued under this name, even if it is
        // running, and enqueues this request in its place.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "PeriodicWidgetUpdateWorker",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
        )
    }

    companion object {
        private val log = Log.getLog(WidgetUpdateScheduler::class.java)
    }
}
