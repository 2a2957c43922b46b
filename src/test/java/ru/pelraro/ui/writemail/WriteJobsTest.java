/*
 * Robolectric tests of the write screen opened the ways a user reaches it: the launcher shortcut,
 * a new-mail intent, sharing text or files, a mailto link and the write-to-myself shortcut. Each
 * test starts the screen through Screens.start, which resolves the manifest's activity for the
 * intent. It then types, taps or picks, and checks the fields or, after the outbox run of the
 * SignedInMailbox rule, the letter on the server. The to, subject and body helpers read the three
 * fields back.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void writtenLetterIsSentThroughTheOutbox() throws Exception {
        // The shortcut intent is the one the app registered for the signed-in account, so the
        // rule's sign-in has to come first.
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        Screens.type(activity, "bob@example.org", "Lunch", "At noon?");

        Screens.pressSend(activity);
        // Sending stores the letter; runTheOutbox waits for it and runs the send service, after
        // which the server's Sent folder lists it.
        mailbox.runTheOutbox();
        assertTrue(activity.isFinishing());

        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Lunch");
        // The list request gives the recipient and a snippet of the body, so only the snippet's
        // content is checked.
        assertEquals("bob@example.org", sent.getString("to"));
        assertTrue(sent.getString("snippet").contains("At noon?"));
    }

    /** The Subject label, tapped, puts the typing in the subject; the toolbar shows the subject while it is typed. */
    @Test
    public void subjectLabelTakesTheTypingAndTheToolbarFollowsTheSubject() throws Exception {
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        EditText subject = activity.findViewById(R.id.subject);

        activity.findViewById(R.id.subject_label).performClick();
        assertTrue(subject.hasFocus());
        subject.setText("Picnic");
        // The title follows the text change at once, without the looper being idled.
        assertEquals("Picnic", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tapOnCcBccShowsCcAndBccAndTheLetterGoesWithThem() throws Exception {
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        // A tap on the combined field's input focuses it.
        ((CompoundLetterView) activity.findViewById(R.id.copy_blind_copy)).getInputView().requestFocus();
        CompoundLetterView copy = activity.findViewById(R.id.copy);
        CompoundLetterView blindCopy = activity.findViewById(R.id.blind_copy);
        // Focusing the combined field shows both separate fields; isShown needs each of them and
        // its parents to be visible.
        assertTrue(copy.isShown() && blindCopy.isShown());

        copy.getInputView().setText("kate@list.ru");
        blindCopy.getInputView().setText("frank@outlook.com");
        Screens.type(activity, "bob@example.org", "Copies", "For all of you");
        Screens.pressSend(activity);
        mailbox.runTheOutbox();
        // The list entry gives only the id; the single-letter request carries the cc and bcc
        // fields.
        String id = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Copies").getString("id");
        JSONObject sent = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, id);
        assertEquals("kate@list.ru", sent.getString("cc"));
        assertEquals("frank@outlook.com", sent.getString("bcc"));
    }

    @Test
    public void toFieldsPlusListsTheContactsAndAPickedOneIsAddressed() throws Exception {
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        CompoundLetterView toField = activity.findViewById(R.id.to);
        // The field's "+", its last view.
        toField.getChildAt(toField.getChildCount() - 1).performClick();
        // The tap asks for a result; the recorded request is started by hand as the picker.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddressBookActivity picker = Screens.start(context, request);
        SlideStackActivityTest.idleUntil(() -> Screens.shows(picker, "Bob Brown"));
        // On failure the message lists the picker's texts.
        assertTrue(SlideStackActivityTest.texts(picker.getWindow().getDecorView()).toString(),
                Screens.shows(picker, context.getString(R.string.address_book_email_to_myself)));
        // Carol's row is further down the list.
        RecyclerView list = picker.findViewById(R.id.list);
        // Each try scrolls to the last row, since the list may grow while it loads.
        SlideStackActivityTest.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.shows(picker, "Carol Jones");
        });

        // The tap goes to the nearest clickable parent of the name's text, as a row takes it.
        Screens.clickableAbove(Screens.find(picker.getWindow().getDecorView(), "Carol Jones")).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric doesn't deliver the picker's result, so it is handed to the write screen by
        // hand, then the looper runs its handling.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The contact picked from the address book goes in with both its name and its address.
        assertEquals("Carol Jones <carol@example.org>", to(activity));
    }

    @Test
    public void pickedSuggestionPutsTheContactsAddressIntoTo() throws Exception {
        ContentValues carol = new ContentValues();
        carol.put("account", SignedInMailbox.LOGIN);
        carol.put("email", "carol@example.org");
        carol.put("display_name", "Carol Jones");
        // The contact is inserted for the signed-in account before the screen starts.
        context.getContentResolver().insert(Contact.CONTENT_URI, carol);
        WriteActivity activity = Screens.start(context, Screens.composeShortcut(context));
        // Contacts permission not granted: the field completes through ContactsAutoCompleteAdapter.
        AutoCompleteTextView input = ((CompoundLetterView) activity.findViewById(R.id.to)).getInputView();
        input.requestFocus();
        input.setText("car");
        // Robolectric gives the window no focus, so the found rows are shown as a focused field shows them.
        Waiting.until(() -> input.getAdapter().getCount() > 0);
        input.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        Waiting.until(() -> Screens.find(list, "Carol Jones") != null);

        View row = Screens.find(list, "Carol Jones");
        // The row's position and id are looked up so the click reaches the list's item listener as
        // a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // A picked suggestion puts in only the address, without the name, unlike the address book
        // pick above.
        assertEquals("carol@example.org", to(activity));
    }

    private static String to(WriteActivity activity) {
        return ((CompoundLetterView) activity.findViewById(R.id.to)).getRecipientsString();
    }

    private static String subject(WriteActivity activity) {
        return ((EditText) activity.findViewById(R.id.subject)).getText().toString();
    }

    private static String body(WriteActivity activity) {
        return ((EditText) activity.findViewById(R.id.mailbox_create_new_body)).getText().toString();
    }

    @Test
    public void sharedTextOpensTheWriteScreenWithIt() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Menu").putExtra(Intent.EXTRA_TEXT, "Look: http://example.org/menu");
        WriteActivity activity = Screens.start(context, share);

        // A shared-text intent resolves to SharingActivity, a kind of WriteActivity.
        assertTrue(activity instanceof SharingActivity);
        assertEquals("Menu", subject(activity));
        assertTrue(body(activity).startsWith("Look: http://example.org/menu"));
    }

    @Test
    public void sharedFilesOpenTheWriteScreenWithThem() throws Exception {
        ArrayList<Uri> files = new ArrayList<>();
        for (String name : new String[]{"map.txt", "tickets.txt"}) {
            File file = new File(context.getCacheDir(), name);
            // Each file holds its own name as text.
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            files.add(MailFileProvider.getUri(context, file));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        WriteActivity activity = Screens.start(context, share);

        // Files show once they are loaded; the test waits for the second one, then checks the
        // first.
        Waiting.until(() -> Screens.shows(activity, "tickets.txt"));
        assertTrue(Screens.shows(activity, "map.txt"));
    }

    @Test
    public void mailtoLinkOpensTheWriteScreenAddressed() throws Exception {
        // The mailto query sets subject, cc and body besides the address.
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@example.org?subject=Lunch&cc=carol@example.org&body=Hello"));
        WriteActivity activity = Screens.start(context, link);

        assertEquals("bob@example.org", to(activity));
        CompoundLetterView copy = activity.findViewById(R.id.copy);
        assertEquals("carol@example.org", copy.getRecipientsString());
        assertTrue(copy.isShown());
        assertEquals("Lunch", subject(activity));
        assertTrue(body(activity).startsWith("Hello"));
    }

    @Test
    public void writeToMyselfShortcutAddressesTheAccount() throws Exception {
        // The default category is added as Android adds it on start; the To field is expected to
        // get the signed-in login.
        Intent shortcut = WriteActivity.createIntentFromResource(context, R.string.action_filled_from_shortcut)
                .addCategory(Intent.CATEGORY_DEFAULT);
        WriteActivity activity = Screens.start(context, shortcut);

        assertEquals(SignedInMailbox.LOGIN, to(activity));
    }
}
