/*
 * Runs as a WorkManager job that reads the package-checker items from the stored configuration and
 * hands them to the manager's package check. An OK status ends the work as success, while any
 * other status or a thrown exception ends it as failure.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CheckInstalledPackagesWorker", logLevel = Level.D)
class CheckInstalledPackagesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(CheckInstalledPackagesWorker::class)

    override fun doWork(): Result {
        // The configuration and the manager are fetched before the try, so an exception from
        // either leaves doWork uncaught instead of becoming failure.
        val configurationRepository = ConfigurationRepository.from(applicationContext)
        val packages = configurationRepository.configuration.packageCheckerItems
        val manager = ManagerListeners.openManager(applicationContext)

        return try {
            val status = manager.checkPackages(packages).getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("CheckInstalledPackagesWorker error", exc)
            Result.failure()
        }
    }
}
