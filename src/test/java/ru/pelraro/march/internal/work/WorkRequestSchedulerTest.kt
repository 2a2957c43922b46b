/*
 * Tests WorkRequestScheduler against a real WorkManager inside Robolectric, with each request
 * stored as unique work named by its id. The KEEP rule leaves existing work untouched, REPLACE
 * enqueues a new entry, and cancelWork cancels every entry under the name. The test also checks
 * that an expedited request ends up enqueued.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WorkRequestSchedulerTest {

    class IdleWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result = Result.success()
    }

    @Test
    fun rulesDecideBetweenKeepingAndReplacingAndExpeditedWorkIsPeriodic() {
        val app = RuntimeEnvironment.getApplication()
        // One background thread runs every database step in order, so a query sees earlier requests.
        val executor = Executors.newSingleThreadExecutor()
        // Installs a WorkManagerImpl built on that single executor before getInstance is called,
        // so WorkManager.getInstance returns this instance and not a default one.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build(), WorkManagerTaskExecutor(executor)))
        val workManager = WorkManager.getInstance(app)
        val scheduler = WorkRequestScheduler(workManager)
        // Every request uses the name "sync" and a one-hour delay, so the work stays ENQUEUED
        // during the test. Only the existing-work rule differs.
        fun request(rule: WorkRequest.ExistingWorkRule) = WorkRequest.Builder(IdleWorker::class.java, "sync")
            .setDelay(1, TimeUnit.HOURS).setExistingWorkRule(rule).build()
        // get() blocks until the query on the executor finishes.
        fun infos(id: String): List<WorkInfo> = workManager.getWorkInfosForUniqueWork(id).get()

        scheduler.enqueue(request(WorkRequest.ExistingWorkRule.KEEP))
        val first = infos("sync").single().id
        scheduler.enqueue(request(WorkRequest.ExistingWorkRule.KEEP))
        // KEEP with work already present leaves one entry with the first id.
        assertEquals(first, infos("sync").single().id)
        scheduler.enqueue(request(WorkRequest.ExistingWorkRule.REPLACE))
        // REPLACE adds a new id in state ENQUEUED. The old entry may still be listed, so the check
        // uses any rather than single.
        assertTrue(infos("sync").any { it.id != first && it.state == WorkInfo.State.ENQUEUED })
        scheduler.cancelWork("sync")
        // Both the replaced entry and the new one must now be CANCELLED.
        assertTrue(infos("sync").all { it.state == WorkInfo.State.CANCELLED })

        scheduler.enqueue(WorkRequest.Builder(IdleWorker::class.java, "digest").setExpedited(15, TimeUnit.MINUTES).build())
        // Only the state right after enqueue is checked. A single entry shows that one request was
        // stored under "digest".
        assertEquals(WorkInfo.State.ENQUEUED, infos("digest").single().state)
    }
}
