/*
 * Turns the app's own WorkRequest descriptions into WorkManager requests, enqueues them as unique
 * work named by uniqueId, and cancels that work by the same name. enqueue picks the request kind.
 * Each private enqueue method builds its request with constraints from buildConstraints, optional
 * backoff and the input data, then maps the existing-work rule onto WorkManager's matching policy.
 */
package ru.pelraro.march.internal.work

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

internal class WorkRequestScheduler(
    private val workManager: WorkManager
) : WorkListener {

    override fun enqueue(workRequest: WorkRequest) {
        // Expedited requests take the periodic path and use intervalDuration; all others are
        // enqueued once.
        if (workRequest.expedited) {
            enqueuePeriodic(workRequest)
        } else {
            enqueueOneTime(workRequest)
        }
    }

    override fun cancelWork(workId: String) {
        // workId must be the uniqueId used when enqueuing, because cancellation is by unique name.
        workManager.cancelUniqueWork(workId)
    }

    /**
     * Each listed constraint switches on one builder requirement. Duplicates set the same value
     * again, and an empty list gives a request with no constraints.
     */
    private fun buildConstraints(list: List<WorkRequest.Constraints>): Constraints {
        val builder = Constraints.Builder()
        list.forEach {
            when (it) {
                WorkRequest.Constraints.NETWORK -> {
                    builder.setRequiredNetworkType(NetworkType.CONNECTED)
                }
                WorkRequest.Constraints.NOT_LOW_BATTERY -> {
                    builder.setRequiresBatteryNotLow(true)
                }
                WorkRequest.Constraints.CHARGING -> {
                    builder.setRequiresCharging(true)
                }
                WorkRequest.Constraints.IDLE -> {
                    builder.setRequiresDeviceIdle(true)
                }
                WorkRequest.Constraints.NOT_LOW_STORAGE -> {
                    builder.setRequiresStorageNotLow(true)
                }
                else -> Unit
            }
        }

        return builder.build()
    }

    private fun enqueueOneTime(request: WorkRequest) {
        val builder = OneTimeWorkRequest.Builder(request.workerClass)
            .setConstraints(buildConstraints(request.constraints))
            .setInputData(request.inputData)

        // A zero or negative delay is skipped, so the work can run as soon as its constraints
        // allow.
        if (request.delayDuration > 0) {
            builder.setInitialDelay(request.delayDuration, request.delayUnit)
        }

        // Without retained, WorkManager's default backoff applies when the worker asks to retry.
        if (request.retained) {
            builder.setBackoffCriteria(request.backoffPolicy, request.backoffDelay, request.backoffUnit)
        }

        // KEEP leaves existing unfinished work with this name untouched; REPLACE cancels it and
        // enqueues this request instead.
        val workItemWorkRule = when (request.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> {
                ExistingWorkPolicy.KEEP
            }
            WorkRequest.ExistingWorkRule.REPLACE -> {
                ExistingWorkPolicy.REPLACE
            }
        }
        workManager.enqueueUniqueWork(request.uniqueId, workItemWorkRule, builder.build())
    }

    private fun enqueuePeriodic(request: WorkRequest) {
        // Unlike the one-time path, the initial delay is set here even when it is zero.
        val builder = PeriodicWorkRequest.Builder(request.workerClass, request.intervalDuration, request.intervalUnit)
            .setInitialDelay(request.delayDuration, request.delayUnit)
            .setConstraints(buildConstraints(request.constraints))
            .setInputData(request.inputData)

        if (request.retained) {
            builder.setBackoffCriteria(request.backoffPolicy, request.backoffDelay, request.backoffUnit)
        }

        val workItemWorkRule = when (request.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> {
                ExistingPeriodicWorkPolicy.KEEP
            }
            WorkRequest.ExistingWorkRule.REPLACE -> {
                ExistingPeriodicWorkPolicy.REPLACE
            }
        }

        workManager.enqueueUniquePeriodicWork(request.uniqueId, workItemWorkRule, builder.build())
    }
}
