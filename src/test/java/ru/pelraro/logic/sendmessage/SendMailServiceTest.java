package ru.pelraro.logic.sendmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import mailserver.MailServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Outbox;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;

@RunWith(RobolectricTestRunner.class)
public class SendMailServiceTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void letterRefusedForAnEndedSessionStaysInTheOutboxAndNotifies() throws Exception {
        // Ending the session on the server first makes the refusal an auth failure rather than a
        // transport failure.
        ServerMailbox.endSession(mailbox.server(), SignedInMailbox.LOGIN);
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        // The outbox row appears once the send is queued; only then is the outbox run.
        Waiting.until(() -> Outbox.first(context) != null);

        mailbox.runTheOutbox();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for both a skippable state and a notification, since the two may arrive in either
        // order.
        Waiting.until(() -> Outbox.first(context).getState().isSkippable()
                && !shadowOf(notifications).getAllNotifications().isEmpty());
        SendMessagePersistParamsImpl kept = Outbox.first(context);
        assertEquals("Lunch", kept.getSubject());
        assertEquals(SendMessageState.NO_AUTH_ERROR, kept.getState());
        // Any notification whose text contains the need-login message counts; the text may be
        // null, hence the check.
        boolean askedToSignIn = false;
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            CharSequence text = shadowOf(shown).getContentText();
            askedToSignIn |= text != null && text.toString().contains(context.getString(R.string.notification_error_need_login));
        }
        assertTrue(askedToSignIn);
    }

    /** Cancel of a letter that failed to go: its notification's button opens it in the editor, out of the outbox. */
    @Test
    public void failedLettersCancelOpensItInTheEditor() throws Exception {
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        Waiting.until(() -> Outbox.first(context) != null);
        // The server is stopped only after the letter is queued, so composing works and only the
        // send fails.
        mailbox.server().stop();

        mailbox.runTheOutbox();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One-slot arrays let the polling lambdas hand their results out, since lambdas cannot
        // assign locals.
        Notification[] failed = new Notification[1];
        Waiting.until(() -> {
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                // Only a notification with actions is taken as the failure notification; the last
                // one found wins.
                if (shown.actions != null && shown.actions.length > 0) {
                    failed[0] = shown;
                }
            }
            return failed[0] != null;
        });
        assertEquals(context.getString(R.string.notification_action_cancel), failed[0].actions[0].title.toString());
        // Sends the Cancel action's PendingIntent; Robolectric records the service it starts
        // instead of running it.
        failed[0].actions[0].actionIntent.send();
        Intent[] edit = new Intent[1];
        // Skips started services until one carries the edit action.
        Waiting.until(() -> (edit[0] = shadowOf(context).getNextStartedService()) != null
                && "com.my.mail.EDIT_NEW_MAIL".equals(edit[0].getAction()));
        // The recorded intent goes to a freshly built service with flags 0 and start id 2.
        Robolectric.buildService(SendMailService.class, edit[0]).create().startCommand(0, 2);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(EditNewMailActivity.class.getName(), opened.getComponent().getClassName());
        // Resolving through the package manager confirms the editor is declared in the manifest,
        // not only named in the intent.
        assertEquals(EditNewMailActivity.class.getName(), context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        EditNewMailActivity editor = Robolectric.buildActivity(EditNewMailActivity.class, opened).setup().get();
        // The letter is back in the editor and gone from the outbox.
        Waiting.until(() -> Screens.shows(editor, "At noon?") && Outbox.first(context) == null);
        assertTrue(Screens.shows(editor, "Lunch"));
    }

    /** A letter that found the server unreachable goes by its notification's Retry once the server answers again. */
    @Test
    public void letterThatFoundTheServerUnreachableGoesByTheNotificationsRetry() throws Exception {
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        Waiting.until(() -> Outbox.first(context) != null);
        int closedPort;
        // Binds an ephemeral loopback port and closes it at once, leaving a port that nothing
        // listens on.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        SharedPreferences.Editor hosts = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Points every server host preference, keyed as name plus _host, at that port; commit
        // writes synchronously so the outbox run below reads the new hosts.
        for (String key : MailServer.HOST_KEYS) {
            hosts.putString(key + "_host", InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort);
        }
        hosts.commit();
        mailbox.runTheOutbox();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action[] retry = new Notification.Action[1];
        Waiting.until(() -> {
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                    // contentEquals compares the Retry string with the action's CharSequence
                    // title.
                    if (context.getString(R.string.retry).contentEquals(action.title)) {
                        retry[0] = action;
                    }
                }
            }
            return retry[0] != null;
        });
        mailbox.server().pointHostsAt(context);
        retry[0].actionIntent.send();
        Intent[] again = new Intent[1];
        Waiting.until(() -> (again[0] = shadowOf(context).getNextStartedService()) != null
                && "com.my.mail.RETRY_MAIL".equals(again[0].getAction()));
        // Delivers the retry intent to a newly built service, then waits until the server's Sent
        // folder holds the letter.
        Robolectric.buildService(SendMailService.class, again[0]).create().startCommand(0, 2);
        Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
    }

    /** While a letter goes, the main screen's snackbar says so; its Edit stops the sending and opens the letter in the editor. */
    @Test
    public void sendingSnackbarsEditStopsTheLetterAndOpensIt() throws Exception {
        // The main screen is started and left a while; its list is not what these tests check.
        SlideStackActivity main = org.robolectric.Robolectric.buildActivity(SlideStackActivity.class,
                new android.content.Intent(context, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleAWhile();
        // This time the writer is opened through the compose shortcut intent.
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        Intent[] edit = new Intent[1];
        // A server that takes connections and never answers: the letter stays in sending.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            SharedPreferences.Editor hosts = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (String key : MailServer.HOST_KEYS) {
                // Each host key points at the silent socket, which stays open until the try block
                // ends.
                hosts.putString(key + "_host", silent.getInetAddress().getHostName() + ":" + silent.getLocalPort());
            }
            hosts.commit();
            // The controller is kept so that the edit intent reaches the same running service.
            ServiceController<SendMailService> service = mailbox.runTheOutbox();
            // The snackbar's sending text shows that the letter is stuck in sending.
            Waiting.until(() -> Screens.shows(main, context.getString(R.string.sending_message)));

            // Clicks the clickable view above the text of the snackbar's Edit button.
            Screens.clickableAbove(Screens.find(main.getWindow().getDecorView(), context.getString(R.string.sending_message_btn))).performClick();
            Waiting.until(() -> (edit[0] = shadowOf(context).getNextStartedService()) != null
                    && "com.my.mail.EDIT_NEW_MAIL".equals(edit[0].getAction()));
            // This is handled inside the try, so the socket stays open until the service has acted
            // on Edit.
            service.withIntent(edit[0]).startCommand(0, 2);
        }
        // The editor is built from the activity that the service started.
        EditNewMailActivity editor = Robolectric.buildActivity(EditNewMailActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
        Waiting.until(() -> Screens.shows(editor, "At noon?") && Outbox.first(context) == null);
    }

    /** Once the letter is sent, its "Sending message" notification is gone. */
    @Test
    public void sendingNotificationGoesOnceTheLetterIsSent() throws Exception {
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        mailbox.runTheOutbox();

        Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
        Waiting.until(() -> Outbox.first(context) == null);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * A letter sent offline waits (the main screen's snackbar says so); when the network is back,
     * the job the outbox left runs, as the system runs it, and sends the letter.
     */
    @Test
    public void letterWaitingForTheNetworkGoesWhenItReturns() throws Exception {
        // The main screen is started and left a while; its list is not what these tests check.
        SlideStackActivity main = org.robolectric.Robolectric.buildActivity(SlideStackActivity.class,
                new android.content.Intent(context, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleAWhile();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Keeps the active network so it can be put back later, then clears it so the app sees no
        // connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");
        Screens.pressSend(activity);
        mailbox.runTheOutbox();
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        Waiting.until(() -> Screens.shows(main, context.getString(R.string.no_internet_conection)));
        // Waits for the outbox to leave its job pending with the scheduler under id 100.
        Waiting.until(() -> jobs.getPendingJob(100) != null);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        JobInfo job = jobs.getPendingJob(100);
        // The job asks only for some network, of any type.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        // Instantiates the job's own service class by the name in the JobInfo and starts the job
        // on it directly.
        JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
        service.onStartJob(null);
        // Runs the outbox again and waits for the letter to appear in Sent.
        mailbox.runTheOutbox();
        Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
    }
}
