/*
 * Initializes WorkManager with a configuration that uses CustomWorkerFactory, then returns its
 * instance; WorkManager allows initialize only once per process.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

fun createWorkManager(context: Context): WorkManager {
    val configuration = Configuration.Builder()
        .setWorkerFactory(CustomWorkerFactory())
        .build()

    WorkManager.initialize(context, configuration)

    return WorkManager.getInstance(context)
}
