package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.my.mail.R;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.cmd.imap.FastReplyAnalytics;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.auth.GetAccessTokenByRefreshToken;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The configuration the stand-in serves, applied once the application's start has loaded it: its
 * strings and translations on screen, its OAuth URL refreshing the accounts' tokens, and the write
 * screen's scheduled sending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AppliedConfigurationTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** Runs the main looper until the condition holds (the start's loads answer on other threads); fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        SlideStackActivityTest.idleUntil(condition);
        // One more idle after the condition holds runs tasks posted to the main looper in the
        // meantime, so callers see them applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the start has loaded and applied the served configuration. */
    public static void waitForTheServedConfiguration(Application application) throws InterruptedException {
        idleUntil(() -> application.getString(R.string.help_link).contains(ShadowStandInServerApplication.server().address()));
    }

    /** The main screen of alice, signed in, once the start has applied the served configuration. */
    public static SlideStackActivity mainScreenWithTheConfigurationApplied(Application application) throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        waitForTheServedConfiguration(application);
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        // Waits for a subject from alice's mailbox to appear in the message list before returning
        // the screen.
        idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);
        return main;
    }

    /** Opens the account drawer's options entry and starts the screen it asks for. */
    public static <T extends Activity> T openFromOptions(SlideStackActivity main, String entry, Class<T> screen) throws Exception {
        // onRefreshRequested is followed by a wait for account_settings_list, the drawer list the
        // entry is found in.
        main.onRefreshRequested();
        idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        LeelooOptionsViewTest.entry(main, entry).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The intent the click started is taken from the main activity's shadow and used to build
        // the requested screen.
        T activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The served configuration turns scheduled sending on: the write screen shows the schedule
     * icon; a day and a time picked there and the letter sent, the stand-in keeps it in alice's
     * Outbox at that time (it goes to bob then).
     */
    @Test
    public void aLetterScheduledOnTheWriteScreenReachesTheServerWithItsTime() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        waitForTheServedConfiguration(application);
        // Screens.start opens the write screen with the new-mail intent, and Screens.type fills in
        // the recipient, the subject and the text.
        WriteActivity write = Screens.start(application, WriteActivity.createIntentFromResource(application, R.string.action_new_mail));
        Screens.type(write, "bob@example.org", "Later", "In two minutes");
        // Picks a send time two minutes from now through the date and time dialogs that the
        // schedule button opens.
        Calendar at = pickTheSendTime(write, R.id.schedule_btn, 2);

        Screens.pressSend(write);
        SignedInMailbox.runTheOutbox(application);
        JSONObject kept = Waiting.forLetter(ShadowStandInServerApplication.server(), "alice@example.org", ServerMailbox.OUTBOX, "Later");
        // The server keeps the date in seconds cut to whole minutes: milliseconds divided by 60
        // 000 and then multiplied by 60. So 125 000 ms gives 2 minutes, which is 120 s, and the
        // picked time's seconds are dropped the same way.
        assertEquals(at.getTimeInMillis() / 60_000L * 60L, kept.getLong("date"));
    }

    /** Taps the view, then picks today's day and the time the minutes from now in the pickers it opens. */
    private static Calendar pickTheSendTime(WriteActivity write, int tapped, int minutes) {
        write.findViewById(tapped).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar at = Calendar.getInstance();
        // Adding minutes may move into the next day; the date picker is set from the same
        // Calendar, so that case still gets the right day.
        at.add(Calendar.MINUTE, minutes);
        // Each click is followed by an idle so that the dialog it opens is shown before
        // getLatestDialog reads it; the date dialog comes first, then the time dialog.
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return at;
    }

    /** The scheduled time's label, tapped, picks another time: the stand-in keeps the letter at the new one. */
    @Test
    public void theScheduledTimeChangedFromItsLabelReachesTheServer() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        waitForTheServedConfiguration(application);
        WriteActivity write = Screens.start(application, WriteActivity.createIntentFromResource(application, R.string.action_new_mail));
        Screens.type(write, "bob@example.org", "Later still", "In five minutes");
        pickTheSendTime(write, R.id.schedule_btn, 2);
        // The second pick, made from the time label, replaces the first, so only the five-minute
        // time is expected on the server.
        Calendar at = pickTheSendTime(write, R.id.schedule_time_label, 5);

        Screens.pressSend(write);
        SignedInMailbox.runTheOutbox(application);
        JSONObject kept = Waiting.forLetter(ShadowStandInServerApplication.server(), "alice@example.org", ServerMailbox.OUTBOX, "Later still");
        assertEquals(at.getTimeInMillis() / 60_000L * 60L, kept.getLong("date"));
    }

    /** The schedule's cancel button brings the schedule icon back, and the letter goes out at once. */
    @Test
    public void aCancelledScheduleSendsTheLetterAtOnce() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        waitForTheServedConfiguration(application);
        WriteActivity write = Screens.start(application, WriteActivity.createIntentFromResource(application, R.string.action_new_mail));
        Screens.type(write, "bob@example.org", "Now after all", "Not later");
        pickTheSendTime(write, R.id.schedule_btn, 2);

        write.findViewById(R.id.cancel_schedule_btn).performClick();
        assertEquals(android.view.View.VISIBLE, write.findViewById(R.id.schedule_btn).getVisibility());
        Screens.pressSend(write);
        SignedInMailbox.runTheOutbox(application);
        // The letter is looked for in Sent, not in the Outbox where the scheduled letters in the
        // other tests are kept.
        Waiting.forLetter(ShadowStandInServerApplication.server(), "alice@example.org", ServerMailbox.SENT, "Now after all");
    }

    @Test
    public void helpShowsItsServedTranslationAndOpensTheServedSupportPage() throws Exception {
        SlideStackActivity main = mainScreenWithTheConfigurationApplied(application);
        // The test also waits for the served translation of mapp_help before looking for its text.
        idleUntil(() -> "Help and support".equals(application.getString(R.string.mapp_help)));
        Activity information = openFromOptions(main, "Information",
                ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity.class);

        // The click goes to the clickable view that Screens.clickableAbove finds for the entry's
        // text.
        Screens.clickableAbove(Screens.find(information.getWindow().getDecorView(), "Help and support")).performClick();

        Intent opened = shadowOf(information).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/support", opened.getDataString());
    }

    @Test
    public void anAccountsRefreshTokenGetsANewAccessTokenAtTheServedOAuthUrl() throws Exception {
        AccountManager accounts = AccountManager.get(application);
        Account alice = SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        Account bob = SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        // Alice's mpop token is copied in as her OAuth refresh token; bob gets none, so only alice
        // should be refreshed.
        String refreshToken = accounts.peekAuthToken(alice, "ru.pelraro.mpop.token");
        accounts.setAuthToken(alice, "ru.pelraro.oauth2.refresh", refreshToken);
        // Waits until both accounts are loaded as profiles before the listeners are told.
        idleUntil(() -> CommonDataManager.from(application).getProfiles().size() == 2);

        // The start's configuration load tells its listeners, as a load does once the accounts are in.
        InitConfigurationRepoManager.getInstance(application).notifyListeners();
        idleUntil(() -> accounts.peekAuthToken(alice, "ru.pelraro.oauth2.access") != null);

        String access = accounts.peekAuthToken(alice, "ru.pelraro.oauth2.access");
        assertNotNull(access);
        // After the refresh, alice's stored refresh token equals the access token she received.
        assertEquals(access, accounts.peekAuthToken(alice, "ru.pelraro.oauth2.refresh"));
        // Bob, who has no refresh token, gets no access token.
        assertNull(accounts.peekAuthToken(bob, "ru.pelraro.oauth2.access"));
    }

    @Test
    public void aTokenRequestTheServerDoesNotAnswerIsNoRefusedRefreshToken() throws Exception {
        AccountManager accounts = AccountManager.get(application);
        Account alice = SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        accounts.setAuthToken(alice, "ru.pelraro.oauth2.refresh", accounts.peekAuthToken(alice, "ru.pelraro.mpop.token"));
        waitForTheServedConfiguration(application);
        // Waits for alice's single profile, which is then handed directly to FastReplyAnalytics.
        idleUntil(() -> CommonDataManager.from(application).getProfiles().size() == 1);
        List<MailboxProfile> profiles = CommonDataManager.from(application).getProfiles();
        // Stopping the server first means the token request made below gets no answer.
        ShadowStandInServerApplication.stopServer();

        Object result = new FastReplyAnalytics(application, profiles).execute(new DefaultExecutorProvider()).getOrThrow();

        // Identity with the BadRefreshTokenError singleton is what marks a refused refresh token;
        // an unanswered request must give a different, plain ERROR.
        assertNotSame(GetAccessTokenByRefreshToken.BadRefreshTokenError.INSTANCE, result);
        // The message shows the actual result if it is not an ERROR.
        assertTrue(String.valueOf(result), result instanceof CommandStatus.ERROR);
    }
}
