package ru.pelraro.util.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.RouterActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * A new-letter push as the push service delivers it, by starting the manifest's messaging
 * service: its notification opens the main screen (through RouterActivity) at the letter's account
 * and folder, which clears the notification; the folder's list shows its letters (after its password,
 * the folder being locked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailMessagingServiceTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Alice's app has been open once (her folders are known); a new-letter push of the letter comes,
     * and its notification is tapped: the intent RouterActivity starts the main screen with.
     */
    private static Intent tapNewLetterPush(Application application, String sender, String subject, String msgId,
            String folderId) throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        // The app has been open once: the account's folders are known.
        ActivityController<SlideStackActivity> opening = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup();
        // setup() runs create, start and resume, so the screen starts loading its first list.
        SlideStackActivity inbox = opening.get();
        // A known Inbox letter showing means the account's data has loaded.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(inbox.findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));
        // Opens the folder drawer and waits for Projects, so the folder list has loaded too.
        inbox.onHomePressed();
        SlideStackActivityTest.idleUntil(() -> inbox.findViewById(R.id.folders_list) != null
                && SlideStackActivityTest.texts(inbox.findViewById(R.id.folders_list)).contains("Projects"));
        // The screen is torn down, so the tap later opens a fresh main screen.
        opening.pause().stop().destroy();
        return tapPush(application, "alice@example.org", sender, subject, msgId, folderId);
    }

    /** A new-letter push of the account's letter comes, and its notification is tapped: the intent RouterActivity starts. */
    private static Intent tapPush(Application application, String account, String sender, String subject, String msgId,
            String folderId) throws Exception {
        // The extras mirror the push data keys; msg_id and folder_id pick the letter and folder
        // the tap opens.
        Intent delivery = new Intent(application, MailMessagingService.class)
                .putExtra("type", "new_mail").putExtra("account", account)
                .putExtra("title", sender).putExtra("text", subject)
                .putExtra("msg_id", msgId).putExtra("folder_id", folderId);
        // startCommand hands the intent to the service the way a delivery does.
        Robolectric.buildService(MailMessagingService.class, delivery).create().startCommand(0, 1);
        // Lets posted main-thread work run so the notification exists before it is read.
        ShadowLooper.idleMainLooper();

        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(sender, shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Resolving through the package manager shows the tap reaches RouterActivity by the
        // manifest, not only by a named component.
        ResolveInfo handler = application.getPackageManager().resolveActivity(tap, 0);
        assertEquals(RouterActivity.class.getName(), handler.activityInfo.name);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, tap).setup().get();
        // The router forwards as soon as it is set up; its next started intent is what the helpers
        // return.
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(SlideStackActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(application.getString(R.string.action_show_push_message_in_folder), opened.getAction());
        return opened;
    }

    @Test
    public void newLetterPushShowsANotificationThatOpensTheLettersFolderAndItsLetters() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // folder_id 1 is Projects, as the action bar check at the end confirms.
        Intent opened = tapNewLetterPush(application, "erin@example.org", "Project roadmap", "112", "1");
        NotificationManager notifications = application.getSystemService(NotificationManager.class);

        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class, opened).setup().get();
        // Waits until the data manager has switched to folder 1.
        SlideStackActivityTest.idleUntil(() -> main.getDataManager().getCurrentFolderId() == 1L);
        assertEquals("alice@example.org", main.getDataManager().getActiveLogin());
        assertEquals(1L, main.getDataManager().getCurrentFolderId());
        // Opening the pushed folder cleared the notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Projects is locked: its password dialog shows, and once answered the list shows its letters.
        SlideStackActivityTest.answerFolderPassword(main, "projects-pass");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view))
                .contains("Project roadmap"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Project roadmap"));
        // The action bar's custom view shows only the folder name.
        assertEquals(Arrays.asList("Projects"), SlideStackActivityTest.texts(main.getSupportActionBar().getCustomView()));
    }

    /**
     * Alice's main screen is open when a letter reaches kate, the second account, and its push is
     * tapped: kate's Inbox shows it, and the account drawer shows each account's own unread count.
     */
    @Test
    public void tappedPushOfTheSecondAccountLeavesEachAccountItsOwnUnreadCount() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        // Both accounts are signed in, and the first account's main screen is showing before the
        // letter is sent.
        SignedInAccount.signIn(application, "kate@list.ru", "kate-pass");
        SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        HttpURLConnection send = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/messages/send").openConnection();
        send.setDoOutput(true);
        // A form-encoded body giving the sender, the recipient and the subject.
        send.getOutputStream().write("email=alice@example.org&to=kate@list.ru&subject=For+Kate".getBytes("UTF-8"));
        assertEquals(200, send.getResponseCode());
        // Folder 0 is the second account's Inbox; msg_id 1 names the letter just sent.
        Intent opened = tapPush(application, "kate@list.ru", "alice@example.org", "For Kate", "1", "0");

        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class, opened).setup().get();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view))
                .contains("For Kate"));
        AddSecondAccountTest.openAccountDrawer(main);
        // The accounts' unread counts are counted in the background; the drawer shows them once counted.
        SlideStackActivityTest.idleUntil(() -> {
            List<String> shown = SlideStackActivityTest.texts(main.findViewById(R.id.accounts_recycler));
            // In the drawer texts, each address is followed by its unread count: 1 for the second
            // account's new letter, 6 for the first account. Each count belongs only to its own
            // account.
            return shown.indexOf("kate@list.ru") >= 0 && "1".equals(shown.get(shown.indexOf("kate@list.ru") + 1))
                    && shown.indexOf("alice@example.org") >= 0 && "6".equals(shown.get(shown.indexOf("alice@example.org") + 1));
        });
        List<String> accounts = SlideStackActivityTest.texts(main.findViewById(R.id.accounts_recycler));
        assertEquals(accounts.toString(), "1", accounts.get(accounts.indexOf("kate@list.ru") + 1));
        assertEquals(accounts.toString(), "6", accounts.get(accounts.indexOf("alice@example.org") + 1));
    }

    @Test
    public void newLetterPushOfAnOpenFolderShowsItsLettersAtOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Folder 950 is Spam, which has no password.
        Intent opened = tapNewLetterPush(application, "lottery@example.net", "You won a prize", "109", "950");

        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class, opened).setup().get();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view))
                .contains("You won a prize"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("You won a prize"));
        assertEquals(Arrays.asList("Spam"), SlideStackActivityTest.texts(main.getSupportActionBar().getCustomView()));
        // No folder-password fragment appears, unlike with the locked Projects folder.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tag_folder_password"));
    }
}
