/*
 * Drives the write screen end to end against the server of ShadowStandInServerApplication,
 * checking that the sender picked in the action bar's spinner decides which address a letter is
 * sent from. Each test signs in, opens the write screen from the compose shortcut, waits for two
 * senders, picks the second, types and sends. It then runs the outbox and polls the server's SENT
 * folder for the letter by its subject. The server is stopped after each test.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.SignInJobsTest;

/**
 * Writing from an alias: the stand-in's account on one of the service's own domains (kate@list.ru,
 * with the alias kate.hill@list.ru), signed in on the launcher's sign-in form, gets the sender
 * chooser on the write screen, its login chosen and the alias offered after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AliasJobTest {

    private static final String LOGIN = "kate@list.ru";
    private static final String ALIAS = "kate.hill@list.ru";

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Returns null until the action bar has its custom view, so the waits below can poll it
     * without throwing.
     */
    private static Spinner senders(WriteActivity activity) {
        View chooser = activity.getSupportActionBar().getCustomView();
        return chooser == null ? null : chooser.findViewById(R.id.spinner);
    }

    @Test
    public void letterWithTheAliasPickedGoesFromTheAlias() throws Exception {
        // Waits for the configuration served by the server before the splash screen is built.
        AppliedConfigurationTest.waitForTheServedConfiguration(context);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] started = new Intent[1];
        Waiting.until(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class, started[0]).setup().get();
        // Opens the service chooser, picks the service by its MAILRU key and fills in the form.
        // The login screen finishing marks the sign-in as done.
        login.findViewById(R.id.start_auth).performClick();
        Waiting.until(() -> login.findServiceChooserFragment() != null);
        SignInJobsTest.service(login, "MAILRU").performClick();
        SignInJobsTest.signInOnTheForm(login, LOGIN, "kate-pass");
        Waiting.until(login::isFinishing);

        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        // Two entries: the login first and already selected, then the alias at position 1.
        Waiting.until(() -> senders(activity) != null && senders(activity).getCount() == 2);
        Spinner senders = senders(activity);
        assertEquals(LOGIN, senders.getSelectedItem().toString());
        assertEquals(ALIAS, senders.getItemAtPosition(1).toString());

        senders.setSelection(1);
        Screens.type(activity, "bob@example.org", "Tickets", "One for me, please.");
        Screens.pressSend(activity);
        SignedInMailbox.runTheOutbox(context);
        // The server files the letter under the login's SENT folder, while the letter's from field
        // carries the alias.
        assertEquals(ALIAS, Waiting.forLetter(ShadowStandInServerApplication.server(), LOGIN, ServerMailbox.SENT, "Tickets").getString("from"));
    }

    /** With frank signed in after alice, a letter with frank picked goes from frank's mailbox. */
    @Test
    public void letterWithTheSecondAccountPickedGoesFromIt() throws Exception {
        // Both accounts are signed in before the configuration wait, and the second signed-in
        // account is expected at position 1 of the sender list.
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(context, "frank@outlook.com", "frank-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(context);
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        Waiting.until(() -> senders(activity) != null && senders(activity).getCount() == 2);
        assertEquals("frank@outlook.com", senders(activity).getItemAtPosition(1).toString());

        senders(activity).setSelection(1);
        Screens.type(activity, "bob@example.org", "Boat", "Saturday?");
        Screens.pressSend(activity);
        SignedInMailbox.runTheOutbox(context);
        // The letter is looked for in the second account's SENT folder by its subject.
        Waiting.forLetter(ShadowStandInServerApplication.server(), "frank@outlook.com", ServerMailbox.SENT, "Boat");
    }
}
