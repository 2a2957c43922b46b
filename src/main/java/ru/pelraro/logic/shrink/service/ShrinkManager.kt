/*
 * Schedules a database-shrink job, run by ShrinkWorker, through the WorkListener found by Locator,
 * always under one unique work id. schedule builds a delayed request aimed at 02:xx local time
 * plus a stored random minute offset. scheduleIfEnabled does this only when the preference flag,
 * or the resource default, allows it. enqueueNow sends a plain request with the same id, and
 * cancel drops whatever work holds that id.
 */
package ru.pelraro.logic.shrink.service

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.format.DateUtils
import com.my.mail.R
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "ShrinkManager", logLevel = Level.D)
class ShrinkManager(private val context: Context) {

    private val scheduler = Locator.locate(context, WorkListener::class.java)

    private fun now() = System.currentTimeMillis()

    /**
     * Only the hour is replaced, so the current minutes and seconds are kept before the offset
     * minutes are added.
     */
    private fun getInitialDelay(): Long {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now()
            set(Calendar.HOUR_OF_DAY, SCHEDULER_HOUR)
            add(Calendar.MINUTE, getTimeOffset())
        }
        val currentTime = now()
        // A target already in the past moves one day ahead. For example, at 10:30 with offset 45
        // the target is 02:30 plus 45 minutes, which is 03:15. That time is already past today, so
        // the delay runs to 03:15 tomorrow, 16 h 45 min.
        val nextRuntime =
            calendar.timeInMillis.takeIf { it >= currentTime } ?: (calendar.timeInMillis + DateUtils.DAY_IN_MILLIS)
        return nextRuntime - currentTime
    }

    private fun getTimeOffset(): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (sharedPreferences.contains(SCHEDULER_OFFSET_KEY)) {
            return sharedPreferences.getInt(SCHEDULER_OFFSET_KEY, 0)
        }
        // The offset is picked once, from 0 to 240 minutes inclusive, then stored. Later calls
        // read the stored value, so the start time stays the same across schedules.
        val timeOffset = (0..MAX_RANDOM_OFFSET_DIVIDER).random()
        sharedPreferences.saveTimeOffset(timeOffset)
        return timeOffset
    }

    /**
     * A stored flag wins. Without one, the R.bool.db_shrink_alarm_enabled resource gives the
     * default.
     */
    private fun isEnabled() = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
        SHRINK_DB_ALARM_KEY, context.resources.getBoolean(R.bool.db_shrink_alarm_enabled)
    )

    private fun buildWorkRequest(): WorkRequest {
        val builder = WorkRequest
            .Builder(ShrinkWorker::class.java, SHRINK_WORKER_UNIQUE_ID)
            .apply {
                setDelay(getInitialDelay(), TimeUnit.MILLISECONDS)
                setExpedited(WORK_EXPEDITE_TIME, TimeUnit.MILLISECONDS)
                setExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
            }
        return builder.build()
    }

    private fun SharedPreferences.saveTimeOffset(timeOffset: Int) {
        edit().putInt(SCHEDULER_OFFSET_KEY, timeOffset).apply()
    }

    /**
     * Unlike the request built for schedule, this one sets no delay, expedite time or
     * existing-work rule.
     */
    fun enqueueNow() {
        scheduler.enqueue(
            WorkRequest.Builder(ShrinkWorker::class.java, SHRINK_WORKER_UNIQUE_ID)
                .build()
        )
    }

    fun scheduleIfEnabled() {
        if (!isEnabled()) {
            return
        }

        schedule()
    }

    fun cancel() {
        LOG.d("Shrink turning off")
        scheduler.cancelWork(SHRINK_WORKER_UNIQUE_ID)
    }

    fun schedule() {
        LOG.d("Shrink turning on")
        val workRequest = buildWorkRequest()
        scheduler.enqueue(workRequest)
    }

    companion object {
        private val LOG = Log.getLog(ShrinkManager::class.java)

        private const val SCHEDULER_OFFSET_KEY = "shrink_scheduler_time_offset"
        private const val MAX_RANDOM_OFFSET_DIVIDER = 240
        private const val SCHEDULER_HOUR = 2
        /**
         * 172800000 ms is 48 hours.
         */
        private const val WORK_EXPEDITE_TIME = 172800000L
        private const val SHRINK_DB_ALARM_KEY = "db_shrink_alarm"
        private const val SHRINK_WORKER_UNIQUE_ID = "ShrinkWorkerUniqueId"
    }
}
