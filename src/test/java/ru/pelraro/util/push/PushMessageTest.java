package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.MailApplication;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.auth.SignedInAccount;

/**
 * A push message as the push service hands it to the application's push transport (the one the
 * set-up steps made, MailApplication.getPushTransport): it shows a notification for its account,
 * and tapping it opens the message's URL; a ping is answered at its callback URL and with each
 * signed-in account's pong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PushMessageTest {

    @After
    public void tearDown() {
        // Stopped after every test; the pong checks read this server's recorded requests.
        ShadowStandInServerApplication.stopServer();
    }

    private static final String LOGIN = "alice@example.org";

    private MailApplication application;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        application = (MailApplication) RuntimeEnvironment.getApplication();
        // Signs in before any push arrives, so the push's account matches a known account, whose
        // login then appears as the notification's sub text.
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the push data for LOGIN. A null type leaves the type key out entirely, which the
     * no-type test relies on.
     */
    private static Map<String, String> message(String type) {
        Map<String, String> data = new HashMap<>();
        if (type != null) {
            data.put("type", type);
        }
        data.put("account", LOGIN);
        data.put("title", "Bob Brown");
        data.put("text", "Lunch on Friday?");
        data.put("url", "https://example.org/letters/7");
        return data;
    }

    @Test
    public void messageShowsANotificationWhoseTapOpensItsUrl() throws Exception {
        // A device with a browser, which views the message's web address.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registering an activity that views https data gives the tap's ACTION_VIEW intent
        // something to resolve to.
        Shadows.shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);

        application.getPushTransport().onMessageReceived(message("new_mail"));
        // Runs the work posted to the main thread, so the notification is posted before it is
        // read.
        ShadowLooper.idleMainLooper();

        List<Notification> shown = Shadows.shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bob Brown", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lunch on Friday?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LOGIN, shown.get(0).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        shown.get(0).contentIntent.send();
        Intent[] opened = new Intent[1];
        // The tap may start the activity later, so the test polls until a started activity
        // appears.
        ru.pelraro.ui.writemail.Waiting.until(() -> (opened[0] = Shadows.shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(Uri.parse("https://example.org/letters/7"), opened[0].getData());
        // Tapping also removed the notification.
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void messageWithoutATypeShowsNothing() {
        application.getPushTransport().onMessageReceived(message(null));
        // Runs posted work, so an empty result means nothing was posted rather than not yet
        // posted.
        ShadowLooper.idleMainLooper();

        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void pingIsAnsweredWithAPongToItsCallbackUrlAndTheAccountsPongs() throws Exception {
        Map<String, String> ping = new HashMap<>();
        ping.put("type", "ping");
        ping.put("account", LOGIN);
        // A second ping before the queued work runs: each is answered.
        for (String value : new String[]{"a", "b"}) {
            // The same map is reused with only callback_url replaced, so the two pushes differ by
            // the query v=a or v=b.
            ping.put("callback_url", "http://" + ShadowStandInServerApplication.server().address() + "/api/v1/pong?v=" + value);
            application.getPushTransport().onMessageReceived(ping);
        }

        // Both SendPongWorker works run and succeed, so the second ping did not replace the first.
        assertEquals(Arrays.asList(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), runQueued(SendPongWorker.class));
        // Recorded requests take the form path?{key=value}, so each callback URL was hit with its
        // own query.
        assertTrue(ShadowStandInServerApplication.server().recorded().toString(),
                ShadowStandInServerApplication.server().recorded().containsAll(Arrays.asList("api/v1/pong?{v=a}", "api/v1/pong?{v=b}")));
        // Exactly one SendAllPongRequestWorker work is waiting and succeeds.
        assertEquals(Arrays.asList(WorkInfo.State.SUCCEEDED), runQueued(SendAllPongRequestWorker.class));
        boolean accountPong = false;
        for (String request : ShadowStandInServerApplication.server().recorded()) {
            // Any pong request that mentions the login counts as the account's pong.
            accountPong |= request.startsWith("api/v1/pong?") && request.contains(LOGIN);
        }
        assertTrue(ShadowStandInServerApplication.server().recorded().toString(), accountPong);
        // Pings post no notification.
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Runs the waiting works of that worker (not those already finished, as a replaced one is) as
     * WorkManager runs them; the state of each once finished.
     */
    private List<WorkInfo.State> runQueued(Class<?> worker) throws Exception {
        List<WorkInfo.State> states = new ArrayList<>();
        // Works are found by the worker's class name used as the tag.
        for (WorkInfo queued : WorkManager.getInstance(application).getWorkInfosByTag(worker.getName()).get()) {
            // Finished works are skipped, since their state will not change.
            if (queued.getState().isFinished()) {
                continue;
            }
            WorkManagerImpl.getInstance(application).startWork(queued.getId().toString());
            WorkInfo.State[] state = new WorkInfo.State[1];
            // Waits for each work to finish before the next one starts, so the states come back in
            // the query's order.
            ru.pelraro.ui.writemail.Waiting.until(() -> (state[0] = WorkManager.getInstance(application).getWorkInfoById(queued.getId()).get().getState()).isFinished());
            states.add(state[0]);
        }
        return states;
    }
}
