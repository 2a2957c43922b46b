/*
 * Exercises placing the home-screen widget, its WorkManager refresh scheduling, and the receiver
 * that routes widget taps to the app. setUp swaps WorkManager for an instance running on one
 * single-thread executor. It then waits for the start-up AsyncTask queue to drain, so the app's
 * own widget callbacks are in place first, and installs recording callbacks. Each test then checks
 * the unique works named OneTimeWidgetUpdateWorker and PeriodicWidgetUpdateWorker, or the sequence
 * of recorded calls.
 */
package ru.pelraro.search.portalwidget.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.AsyncTask
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.portalwidget.host.AccountMenuActions
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.portalwidget.host.R
import ru.pelraro.portalwidget.host.WidgetCallback
import ru.pelraro.search.portalwidget.util.PortalDependencies
import ru.pelraro.search.portalwidget.util.WidgetIntents
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PortalWidgetTest {

    private lateinit var app: Application
    private val calls = mutableListOf<String>()

    private val actions = object : AccountMenuActions {
        override fun getAccounts() = listOf(MailAccountData("a@127.0.0.1", "A", "", 3, true))
        override fun openMessagesFolder(accountLogin: String) { calls += "folder $accountLogin" }
        override fun onMailToMyselfClicked() { calls += "myself" }
        override fun onNewEmailClicked() { calls += "new" }
        override fun onSignInClicked() { calls += "signIn" }
    }

    private val callback = object : WidgetCallback {
        override fun onOpenCurrencies() { calls += "currencies" }
        override fun onOpenWeather() { calls += "weather" }
        override fun onOpenSearch() { calls += "search" }
        override fun onNetworkRequestError() {}
        override fun onNetworkRequestSuccess() {}
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // One thread serves as both WorkManager's executor and its task executor, so queued work
        // runs one piece at a time, off the test thread.
        val executor = Executors.newSingleThreadExecutor()
        val config = Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build()
        // setDelegate makes WorkManager.getInstance return this instance until tearDown clears it
        // with null.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(executor)))
        // The app's PortalWidgetSetup sets its own callbacks on a start-up AsyncTask: the test's come after it.
        val startUpDone = CountDownLatch(1)
        // SERIAL_EXECUTOR runs tasks one after another, so the latch trips only after the tasks
        // queued ahead of it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute { startUpDone.countDown() }
        // The ten-second limit fails the test rather than letting it hang if the queue never
        // drains.
        assertTrue(startUpDone.await(10, TimeUnit.SECONDS))
        // Because they are set after the start-up tasks, these are the callbacks the widget code
        // reaches during each test.
        PortalWidgetHost.setCallbacks(actions, callback)
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
    }

    private fun oneTimeWork(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("OneTimeWidgetUpdateWorker").get()

    @Test
    fun placedWidgetIsKnownAndSchedulesItsRefresh() {
        assertTrue(!PortalWidgetHost.isWidgetAdded(app))
        // After the shadow AppWidgetManager creates the widget, the host reports it as added and
        // exactly one one-time refresh is enqueued.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)

        assertTrue(PortalWidgetHost.isWidgetAdded(app))
        assertEquals(WorkInfo.State.ENQUEUED, oneTimeWork().single().state)
    }

    @Test
    fun updaterKeepsOrReplacesOneTimeWorkAndCancelsAll() {
        val updater = PortalDependencies.getWidgetUpdater()
        updater.enqueueOneTimeWork(app)
        val first = oneTimeWork().single().id
        // A second enqueue with the default arguments keeps the pending work, so the id does not
        // change.
        updater.enqueueOneTimeWork(app)
        assertEquals(first, oneTimeWork().single().id)
        // Passing false queues new work under the unique name. last() is read because the earlier
        // entry may still be listed.
        updater.enqueueOneTimeWork(app, false)
        assertNotEquals(first, oneTimeWork().last().id)

        updater.enqueuePeriodicWork(app)
        // cancelAllWork reaches both unique names, so every one-time and periodic entry ends
        // CANCELLED.
        updater.cancelAllWork(app)
        val periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodicWidgetUpdateWorker").get()
        assertTrue((oneTimeWork() + periodic).all { it.state == WorkInfo.State.CANCELLED })
    }

    @Test
    fun receiverRoutesTapsToTheApp() {
        val receiver = PortalWidgetActionsReceiver()
        // send takes the Intent the PendingIntent wraps and hands it straight to onReceive, so no
        // broadcast passes through the system.
        fun send(pending: android.app.PendingIntent) = receiver.onReceive(app, shadowOf(pending).savedIntent)

        send(PortalWidgetActionsReceiver.ActionIntents.signInPendingIntent(app))
        send(PortalWidgetActionsReceiver.ActionIntents.newLetterPendingIntent(app))
        send(PortalWidgetActionsReceiver.ActionIntents.accountClickPendingIntent(app) { intent ->
            PortalWidgetActionsReceiver.ActionIntents.fillAccountExtras(intent, "a@127.0.0.1", 1, 3, 0)
            intent
        })
        // The weather tap both records weather and starts an ACTION_VIEW activity for the given
        // URL, which is checked below.
        send(WidgetIntents.createWeatherIntent(app, "http://127.0.0.1/weather"))

        // The taps reach their callbacks in the order they were sent, one callback per tap.
        assertEquals(listOf("signIn", "new", "folder a@127.0.0.1", "weather"), calls)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1/weather", opened.dataString)
        // Every tap from the widget also asks for a refresh.
        assertEquals(WorkInfo.State.ENQUEUED, oneTimeWork().single().state)
    }
}
