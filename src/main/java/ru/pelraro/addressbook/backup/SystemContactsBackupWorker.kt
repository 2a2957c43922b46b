package ru.pelraro.addressbook.backup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SystemContactsBackupWorker")
internal class SystemContactsBackupWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private companion object {
        val log = Log.getLog(SystemContactsBackupWorker::class.java)
    }

    override fun doWork(): Result {
        log.d("Started backup")
        // Counted as success, not failure. A missing permission is not an error of this run.
        if (!Permission.READ_CONTACTS.isGranted(applicationContext)) {
            log.d("No contact permission, will try later")
            return Result.success()
        }
        // Export was turned off by the user. The unique work is cancelled by the same ID that
        // SystemContactsBackuper enqueues it under, so no further runs happen.
        if (!Locator.locate(applicationContext, ContactsBackupWorker::class.java).create().isEnabled()) {
            Locator.locate(applicationContext, WorkScheduler::class.java)
                .cancelUniqueWork("SystemContactUploadWorkerUniqueId")
            log.d("No user permission for export, cancel worker")
            return Result.success()
        }
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            // Only OutcomeSuccess maps to success, and any other outcome fails. A throw from
            // getOrThrow is caught below and also fails.
            if (manager.uploadSystemContacts().getOrThrow() is Either.OutcomeSuccess<*, *>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            log.e("Error when tried to backup contacts", e)
            Result.failure()
        }
    }
}
