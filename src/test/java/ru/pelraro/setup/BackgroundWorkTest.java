/*
 * Reads the application's WorkManager state to check the background work set up at start. Both
 * tests index every work request by tag through workByWorker and poll with Waiting.until, because
 * the workers run on WorkManager's threads rather than the test's. One-time workers are started by
 * id and must end SUCCEEDED; the periodic push-token worker is checked for its interval, for the
 * analytics event it logs and for returning to ENQUEUED.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.util.analytics.logger.EventLoggerObserver;

/**
 * The background work the set-up steps register at the application's start: the workers are
 * enqueued with the application's WorkManager, the cancelled transactions sync and the radar logs
 * upload run through its worker factory to success when WorkManager starts them, and the daily statistics alarm is set;
 * the push token check comes every configured refresh period (a day) and reports the device's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class BackgroundWorkTest {

    @After
    public void tearDown() {
        // The shadow application's server is stopped after each test so it does not outlive the
        // test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void startRegistersTheWorkersAndTheOneTimeOnesRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");

        Map<String, WorkInfo> enqueued = workByWorker(context);
        assertTrue(enqueued.keySet().containsAll(Arrays.asList(
                "ru.pelraro.logic.shrink.service.ShrinkWorker",
                "ru.pelraro.logic.sync.PollLocalPushesWorker",
                "ru.pelraro.logic.sync.SyncCancelledTransactionsWorker",
                "ru.pelraro.logic.sync.SendRadarLogsWorker",
                "ru.pelraro.util.analytics.storage.StorageAnalyticWorker",
                "ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateWorker")));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertTrue(!Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());

        List<String> oneTime = Arrays.asList("ru.pelraro.logic.sync.SyncCancelledTransactionsWorker",
                "ru.pelraro.logic.sync.SendRadarLogsWorker");
        for (String worker : oneTime) {
            // startWork on WorkManagerImpl runs each request by id at once, without waiting for
            // the scheduler to pick it up.
            WorkManagerImpl.getInstance(context).startWork(enqueued.get(worker).getId().toString());
        }
        // Polls until both report SUCCEEDED; the assertions after it then name the worker in the
        // message if one did not.
        ru.pelraro.ui.writemail.Waiting.until(() -> allSucceeded(workByWorker(context), oneTime));
        for (String worker : oneTime) {
            assertEquals(worker, WorkInfo.State.SUCCEEDED, workByWorker(context).get(worker).getState());
        }
    }

    @Test
    public void pushTokenCheckRunsEveryRefreshPeriodAndReportsTheToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        EventLoggerObserver.observe(context, new EventLogger() {
            public void startSession(Context c) {}
            public void endSession(Context c) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            // synchronized because the worker logs from its own thread while the test thread reads
            // events.
            public synchronized void logEvent(String id, Map<String, String> p) {
                // Each event is stored as its id followed by its parameter values, e.g.
                // SendAnalyticPushToken_event[absent].
                events.add(id + p.values());
            }
        });
        String worker = "ru.pelraro.util.push.PushTokenCheckWorker";
        ru.pelraro.ui.writemail.Waiting.until(() -> workByWorker(context).containsKey(worker));
        String id = workByWorker(context).get(worker).getId().toString();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the work-spec query runs on a pool thread
        // through supplyAsync and get() waits for its result.
        assertEquals(24 * 60 * 60 * 1000L, (long) CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(context)
                .getWorkDatabase().workSpecDao().getWorkSpec(id).intervalDuration).get());

        WorkManagerImpl.getInstance(context).startWork(id);
        ru.pelraro.ui.writemail.Waiting.until(() -> events.toString().contains("SendAnalyticPushToken_event"));
        assertTrue(events.toString(), events.contains("SendAnalyticPushToken_event[absent]"));
        // Periodic work goes back to ENQUEUED after a run instead of ending SUCCEEDED.
        assertEquals(WorkInfo.State.ENQUEUED, workByWorker(context).get(worker).getState());
    }

    /**
     * Throws NullPointerException if a listed worker has no request in the map, since get returns
     * null for it.
     */
    private static boolean allSucceeded(Map<String, WorkInfo> work, List<String> workers) {
        for (String worker : workers) {
            if (work.get(worker).getState() != WorkInfo.State.SUCCEEDED) {
                return false;
            }
        }
        return true;
    }

    /** Every work request by its worker's class name (a tag WorkManager gives each request). */
    private static Map<String, WorkInfo> workByWorker(Context context) throws Exception {
        Map<String, WorkInfo> byWorker = new HashMap<>();
        List<WorkInfo> all = WorkManager.getInstance(context)
                .getWorkInfos(WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.values())).build()).get();
        for (WorkInfo info : all) {
            for (String tag : info.getTags()) {
                // A request appears once per tag; if two requests share a tag, the one listed
                // later wins.
                byWorker.put(tag, info);
            }
        }
        return byWorker;
    }
}
