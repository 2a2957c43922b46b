/*
 * Checks that a signature saved from the personal data settings ends the next sent letter's body.
 * Robolectric records started activities without launching them. So the test taps the Signature
 * row, takes the intent that click started, and builds that SubscriptPreferenceActivity itself. It
 * types into the EditTextPreference's dialog and confirms it. It then writes and sends a letter
 * and reads the letter's body_text back from the mailbox server.
 */
package ru.pelraro.ui.fragments.settings.personaldata;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.widget.EditText;

import com.my.mail.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The personal data settings as the options menu opens them: the signature typed on the screen
 * their Signature row opens ends the account's next letter.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataSettingsActivityTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void signatureTypedOnItsScreenEndsTheNextLetter() throws Exception {
        PersonalDataSettingsActivity settings = Screens.start(context, new Intent(context, PersonalDataSettingsActivity.class));
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Signature")).performClick();
        // The click only records the intent; getNextStartedActivity returns it so the signature
        // screen can be built from it.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        SubscriptPreferenceActivity signature = Robolectric.buildActivity(SubscriptPreferenceActivity.class, opened).setup().get();
        EditTextPreference field = (EditTextPreference) signature.findPreference("prefs_key_subscript");
        // Clicking position 0 of the preference screen opens the first preference's dialog, which
        // must be the signature field for getDialog below to return it.
        signature.getPreferenceScreen().onItemClick(null, null, 0, 0);
        // Text is typed into the dialog's field and then confirmed with the positive button; only
        // the confirmation stores the value.
        field.getEditText().setText("Alice, Example Org");
        ((AlertDialog) field.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        WriteActivity write = Screens.start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@example.org")));
        ((EditText) write.findViewById(R.id.subject)).setText("Lunch");
        Screens.pressSend(write);
        mailbox.runTheOutbox();

        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
        String body = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id")).getString("body_text");
        // The body must end with the "--" separator line followed by the signature; the body is
        // the failure message, so a mismatch prints it.
        assertTrue(body, body.endsWith("--\nAlice, Example Org"));
    }
}
