/*
 * Checks that the letter screen keeps a letter out of the outbox when its recipient is missing or
 * malformed. sendTo opens WriteActivity for a new letter, types recipient, subject and body, and
 * presses send; assertRefused waits for the error text, then needs the screen still open and the
 * outbox empty.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ui.writemail.Outbox;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The letter screen's checks before a letter goes to the outbox.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMailFragmentTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    private WriteActivity sendTo(String to) throws Exception {
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(activity, to, "Lunch", "At noon?");
        Screens.pressSend(activity);
        return activity;
    }

    private void assertRefused(WriteActivity activity, String message) throws Exception {
        Waiting.until(() -> Screens.shows(activity, message));
        assertFalse(activity.isFinishing());
        assertNull(Outbox.first(context));
    }

    @Test
    public void malformedRecipientIsRefusedWithItsAddress() throws Exception {
        WriteActivity activity = sendTo("bob@");
        // The message is formatted with the rejected address itself, here "bob@".
        assertRefused(activity, context.getString(R.string.error_invalid_recipient_address, "bob@"));
    }

    @Test
    public void letterWithoutRecipientIsRefused() throws Exception {
        WriteActivity activity = sendTo("");
        // An empty recipient field gets the no-recipients message instead.
        assertRefused(activity, context.getString(R.string.error_no_recipients));
    }
}
