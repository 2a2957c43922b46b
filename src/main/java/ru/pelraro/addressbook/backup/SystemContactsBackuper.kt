package ru.pelraro.addressbook.backup

import java.util.concurrent.TimeUnit
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SystemContactsBackuper")
internal class SystemContactsBackuper(
    private val prefs: BackupOptions,
    private val workScheduler: WorkScheduler,
    private val configRepo: ConfigurationRepository
) : ContactsBackuper {
    private companion object {
        private val log = Log.getLog(SystemContactsBackuper::class.java)
    }

    override val lastBackupPeriod: Int
        get() = prefs.getInterval()

    override fun enable() {
        log.d("Contact export turning on")
        prefs.setEnabled(true)
        // KEEP leaves an already enqueued job in place when export is enabled again.
        workScheduler.enqueue(createWorkRequest(WorkRequest.ExistingWorkRule.KEEP))
    }

    override fun isEnabled(): Boolean {
        return prefs.isEnabled
    }

    override fun disable() {
        log.d("Contact export turning off")
        prefs.setEnabled(false)
        // Uses the same unique ID as the work request, so the queued job is removed.
        workScheduler.cancelUniqueWork("SystemContactUploadWorkerUniqueId")
    }

    override fun reschedule() {
        // Only an enabled export is rescheduled. REPLACE makes a changed config interval take
        // effect.
        if (isEnabled()) {
            log.d("Contact export reschedule")
            workScheduler.enqueue(createWorkRequest(WorkRequest.ExistingWorkRule.REPLACE))
        }
    }

    private fun createWorkRequest(rule: WorkRequest.ExistingWorkRule): WorkRequest {
        val config = configRepo.configuration.contactsExportConfig
        val hours = config.interval
        // Stored every time a request is built, so lastBackupPeriod reflects the last scheduled
        // interval.
        prefs.setInterval(hours)
        log.d("Schedule contact export worker with period: $hours hours")

        val builder = WorkRequest.Builder(SystemContactsBackupWorker::class.java, "SystemContactUploadWorkerUniqueId")
        builder.setDelay(10, TimeUnit.SECONDS)
        builder.setExistingWorkRule(rule)
        // The config interval is read as hours, e.g. 24 gives 24 hours.
        builder.setExpedited(hours.toLong(), TimeUnit.HOURS)
        builder.setConstraints(WorkRequest.Constraints.NETWORK)
        return builder.build()
    }
}
