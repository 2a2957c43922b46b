/*
 * Drives CommonCompoundLetterView, hosted in a real Activity, through typing addresses, bubble
 * creation, replacement, deletion, focus and collapsing. Each test sets the field as the content
 * view first so it is attached and its input can take focus.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonCompoundLetterViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CommonCompoundLetterView field = new CommonCompoundLetterView(activity);

    @Test
    public void typedAddressesBecomeBubblesAndJoinTheRecipients() {
        activity.setContentView(field);
        field.addRecipient(new RecipientEntry("ann@localhost", "Ann"));
        // The trailing comma turns bob into a bubble at child 1 after Ann's at child 0, while
        // carl, typed without a separator, stays in the input yet still counts among the
        // recipients.
        field.getInputView().setText("bob@localhost,");
        field.getInputView().append("carl@localhost");

        assertEquals("Ann <ann@localhost>, bob@localhost, carl@localhost", field.getRecipientsString());
        assertEquals("carl@localhost", field.getInputView().getText().toString());
        TextView bubble = field.getChildAt(1).findViewById(R.id.text);
        assertEquals("bob@localhost", bubble.getText().toString());

        field.replaceAddress("bob@localhost", "dan@localhost");
        // Clearing the input drops carl, and the delete key on the empty input then removes the
        // last bubble, the one replaced with dan, leaving only Ann.
        field.getInputView().setText("");
        field.getInputView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Ann <ann@localhost>", field.getRecipientsString());
    }

    @Test
    public void tapOnBubbleFocusesInputAndCollapsedFieldCountsTheRest() {
        activity.setContentView(field);
        field.addRecipient(new RecipientEntry("ann@localhost"));
        field.addRecipient(new RecipientEntry("bob@localhost"));
        field.addRecipient(new RecipientEntry("carl@localhost"));

        field.getChildAt(2).performClick();
        assertTrue(field.getInputView().hasFocus());

        // Collapsed, the bubbles after the first are hidden, and child 3, after the three bubbles,
        // counts the two hidden ones as "+2".
        field.setExpanded(false);
        assertEquals(View.GONE, field.getChildAt(1).getVisibility());
        TextView more = (TextView) field.getChildAt(3);
        assertEquals("+2", more.getText().toString());
    }
}
