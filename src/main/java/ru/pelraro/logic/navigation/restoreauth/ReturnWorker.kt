/*
 * Background job that, when run after its scheduled delay, shows the restore notification if the
 * flow is still enabled in configuration. Its Params carry the four base fields of ReturnParams
 * plus the scheduling time, and doWork rebuilds a plain ReturnParams from them, so subclass fields
 * are not carried.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.util.push.NotificationHandler

internal class ReturnWorker(
        context: Context,
        workerParams: WorkerParameters,
        private val params: Params
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // Elapsed seconds since scheduling, passed on to the notification; e.g. scheduled 3600000
        // ms ago gives 3600.
        val secondsFromRequest = (System.currentTimeMillis() - params.timeScheduledMillis) / 1000
        val flowConfig = ConfigurationRepository.from(applicationContext)
                .configuration
                .serviceChooserConfig
        // Checked again at run time, so disabling the flow after scheduling suppresses the
        // notification; success is returned either way.
        if (flowConfig.isEnabled) {
            NotificationHandler.from(applicationContext)
                    .showRestoreAuthFlowNotification(secondsFromRequest, ReturnParams(
                            params.name,
                            params.notificationTitleId,
                            params.notificationTextId,
                            params.hasActiveAccounts
                    ))
        }
        return Result.success()
    }

    internal class Params : DataBackedParams() {

        var timeScheduledMillis by long()
        var name by string()
        var notificationTitleId by integer()
        var notificationTextId by integer()
        var hasActiveAccounts by boolean()

        fun fillFrom(params: ReturnParams) {
            name = params.name
            notificationTitleId = params.notificationTitleId
            notificationTextId = params.notificationTextId
            hasActiveAccounts = params.hasActiveAccounts
        }
    }
}
