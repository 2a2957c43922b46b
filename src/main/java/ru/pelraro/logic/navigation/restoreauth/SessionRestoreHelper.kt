/*
 * Schedules, counts and cancels the delayed restore notification job. scheduleReturnWork checks
 * the config and a stored usage count, computes the delay with RestoreDelayCalculator, logs an
 * analytics event and enqueues a ReturnWorker under a fixed unique name, which cancelReturnWork
 * uses to cancel it. The usage count is kept in default shared preferences and is raised by
 * incrementUsageCount.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.preference.PreferenceManager
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.restoreauth.ReturnParams.Companion.resolveHasAccounts
import ru.pelraro.logic.navigation.restoreauth.ReturnParams.Companion.resolveIsRestore
import ru.pelraro.logic.navigation.restoreauth.ReturnParams.Companion.resolveName
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SessionRestoreHelper")
internal class SessionRestoreHelper(private val context: Context) {

    private val log: Log = Log.getLog(SessionRestoreHelper::class.java)

    private val flowConfig: Configuration.ServiceChooserConfig = ConfigurationRepository.from(context)
            .configuration
            .serviceChooserConfig

    /**
     * Read fresh from preferences on every access, defaulting to 0.
     */
    private val usageCount: Int
        get() = PreferenceManager.getDefaultSharedPreferences(context).getInt("usage_limit", 0)

    fun cancelReturnWork() {
        Locator.locate(context, WorkListener::class.java).cancelUniqueWork("returnWorkerUniqueId")
    }

    /**
     * Stored with apply, so the disk write is asynchronous while the new value is visible in
     * memory at once.
     */
    fun incrementUsageCount() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences
                .edit()
                .putInt("usage_limit", usageCount + 1)
                .apply()
    }

    fun scheduleReturnWork(returnParams: ReturnParams) {
        if (!flowConfig.isEnabled) return

        // Once the count reaches usageLimit no more jobs are scheduled; a limit of 0 blocks every
        // one.
        if (usageCount >= flowConfig.usageLimit) return

        val calculator = RestoreDelayCalculator(TimeZone.getDefault(), flowConfig)
        val delay = calculator.calculateDelaySeconds(Date())

        // Null means no allowed hour within three days, e.g. when timePoints is empty.
        if (delay == null) {
            log.e("Bad config state")
            return
        }
        log.d("Delay = $delay")
        // The analytics delay is bucketed by DelayRangeEvaluator rather than sent raw.
        MailAppDependencies.analytics(context).sendRestoreScheduledAnalytic(DelayRangeEvaluator().formatDelay(delay), returnParams.resolveName(),
                returnParams.resolveIsRestore(), returnParams.resolveHasAccounts())
        val paramsData = ReturnWorker.Params().apply {
            timeScheduledMillis = System.currentTimeMillis()
            fillFrom(returnParams)
        }

        // The fixed unique name ties this request to cancelReturnWork.
        val workRequest = WorkRequest.Builder(ReturnWorker::class.java, "returnWorkerUniqueId")
                .setInputData(paramsData.toData())
                .setDelay(delay.toLong(), TimeUnit.SECONDS)
                .build()
        Locator.locate(context, WorkListener::class.java).enqueue(workRequest)
    }
}
