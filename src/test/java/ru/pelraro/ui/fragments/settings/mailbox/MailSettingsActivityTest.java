/*
 * Drives the mail settings screen as the mailbox rule's signed-in account and checks two switches
 * by their effects outside the screen. The copy-to-myself test turns its switch on, then writes
 * and sends a letter from WriteActivity and runs the outbox. It reads the stored letter back from
 * the mailbox's server and checks its bcc field. The sync-contacts test taps its switch twice and
 * checks the platform's automatic-sync flag for the account after each tap. Every tap is followed
 * by draining the main looper, so listeners have run before assertions.
 */
package ru.pelraro.ui.fragments.settings.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.my.mail.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The mail settings screen as the options menu opens it: its "Copy to myself" switch, turned on,
 * puts the account's own address in the blind copy of the letters it writes next; its "Sync contacts"
 * switch turns the account's sync of the device's contacts on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSettingsActivityTest {

    /**
     * JUnit applies this rule around each test, so every test gets its own signed-in mailbox.
     */
    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void copyToMyselfTurnedOnSendsTheNextLetterInBlindCopyToTheAccount() throws Exception {
        MailSettingsActivity settings = Screens.start(context, new Intent(context, MailSettingsActivity.class));
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Copy to myself"));
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());

        WriteActivity write = Screens.start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@example.org")));
        ((EditText) write.findViewById(R.id.subject)).setText("Lunch");
        Screens.pressSend(write);
        // The outbox is run explicitly before the server is read, so the letter sent just above is
        // processed first.
        mailbox.runTheOutbox();

        // The sent letter is found by its subject in SENT; the full letter is then fetched by id,
        // because the bcc field is read from that record.
        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
        JSONObject letter = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id"));
        assertEquals(SignedInMailbox.LOGIN, letter.getString("bcc"));
    }

    @Test
    public void syncContactsSwitchTurnsTheAccountsContactsSyncOnAndOff() throws Exception {
        // Both contacts permissions are granted before the screen opens, so the switch can change
        // the sync setting.
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Sync flags are looked up by account name and type, so this account must match the one
        // the setting is written under.
        Account account = new Account(SignedInMailbox.LOGIN, "com.my.mail");
        MailSettingsActivity settings = Screens.start(context, new Intent(context, MailSettingsActivity.class));
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Sync contacts"));

        row.performClick();
        ShadowLooper.idleMainLooper();
        // "com.android.contacts" is the contacts provider's authority; the first tap must set
        // automatic sync on for it.
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.android.contacts"));

        row.performClick();
        ShadowLooper.idleMainLooper();
        // The second tap must clear both the checkbox and the sync flag.
        assertFalse(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());
        assertFalse(ContentResolver.getSyncAutomatically(account, "com.android.contacts"));
    }
}
