/*
 * Robolectric tests of drafts. A letter left with Back, with the save question answered yes, is
 * stored and put in the server's Drafts folder by the outbox service. It is then reopened in the
 * editor, either from the main screen's Drafts list or from an intent built for the draft's server
 * id. Each test drives the write screen through Screens, runs the outbox through the
 * SignedInMailbox rule, then polls the server through Waiting.forLetter until the letter is
 * listed. The second test also sends the reopened draft and checks that its shared file goes with
 * the sent letter.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.ThreadMessagesActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

@RunWith(RobolectricTestRunner.class)
public class DraftJobTest {

    /**
     * Before each test the rule starts the server, points the app at it and signs the account in;
     * it stops the server after the test.
     */
    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Polls until the fragment tagged save_draft is added and has made its dialog, since getDialog
     * stays null until then; the one-element array lets the lambda hand the found fragment out.
     */
    public static void answerTheSaveQuestionYes(WriteActivity activity) throws Exception {
        DialogFragment[] question = new DialogFragment[1];
        Waiting.until(() -> (question[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("save_draft")) != null && question[0].getDialog() != null);
        Dialog dialog = question[0].getDialog();
        // The dialog may be an AndroidX or a framework AlertDialog, and the two have no common
        // type with getButton, so each cast is done only after its instanceof check.
        Button yes = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
    }

    /** The intent the mailbox builds for a letter of the drafts folder. */
    private Intent draftIntent(String id) {
        // Only the id, the Drafts folder and the account are set, and the header made from them is
        // the only letter data the intent carries.
        MailMessage letter = new MailMessage();
        letter.setId(id);
        letter.setFolderId(ServerMailbox.DRAFTS);
        letter.setAccountName(SignedInMailbox.LOGIN);
        NewMailParameters.Builder params = new NewMailParameters.Builder();
        params.setHeaderInfo(HeaderFactory.createMailHeader(letter));
        // The Parcelable cast picks that putExtra overload; the default category is added as
        // Android adds it when starting an activity, so Screens.start resolves the intent the same
        // way.
        return WriteActivity.createIntent(context, R.string.action_draft).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("extra_new_mail_params", (Parcelable) params.build());
    }

    /** The letter's row tapped in that folder of the main screen's drawer: the screen it starts. */
    private Intent tappedIn(String folder, String subject) throws Exception {
        // The main screen opens on the folder picked last: Inbox, then Drafts.
        SlideStackActivity main = org.robolectric.Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        // Waits for the folder the screen opens on to list its rows before the drawer pick.
        Waiting.until(() -> !SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).isEmpty());
        SlideStackActivityTest.pickInDrawer(main, folder);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        Waiting.until(() -> SlideStackActivityTest.texts(list).contains(subject));
        SlideStackActivityTest.rowShowing(list, subject).performClick();
        // Robolectric records the started intent rather than starting it; callers start it
        // themselves through Screens.start.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A draft saved by Back → Save, tapped in Drafts, opens in the editor with its fields; a letter of Sent
     * opens to be read.
     */
    @Test
    public void backWithSaveKeepsADraftThatOpensWithItsFields() throws Exception {
        WriteActivity writing = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));
        Screens.type(writing, "bob@example.org", "Half-written", "To be continued");
        // Back on an edited letter brings up the save question, which is answered next.
        writing.onBackPressed();
        answerTheSaveQuestionYes(writing);
        // Waits for the stored letter, then runs the send service, after which the server's Drafts
        // folder is polled for it.
        mailbox.runTheOutbox();
        Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.DRAFTS, "Half-written");
        assertTrue(writing.isFinishing());

        WriteActivity reopened = Screens.start(context, tappedIn("Drafts", "Half-written"));
        EditText subject = reopened.findViewById(R.id.subject);
        // The reopened editor fills its fields after it starts, so the checks wait for the subject
        // to appear.
        Waiting.until(() -> subject.getText().length() > 0);

        assertTrue(reopened instanceof DraftActivity);
        assertEquals("Half-written", subject.getText().toString());
        assertEquals("bob@example.org", ((CompoundLetterView) reopened.findViewById(R.id.to)).getRecipientsString());
        // startsWith lets the body hold more text after what was typed.
        assertTrue(((EditText) reopened.findViewById(R.id.mailbox_create_new_body)).getText().toString()
                .startsWith("To be continued"));
        // Alice's reply in Sent opens its thread to read (the editor took it while the stand-in called Sent Drafts).
        assertEquals(ThreadMessagesActivity.class.getName(), tappedIn("Sent", "Re: Trip plans").getComponent().getClassName());
    }

    @Test
    public void draftKeepsItsFileWhichGoesWithTheLetterWhenSent() throws Exception {
        File file = new File(context.getCacheDir(), "plan.txt");
        WriteActivity writing = Screens.shareFileAndAddress(context, file, "the plan");
        writing.onBackPressed();
        answerTheSaveQuestionYes(writing);
        mailbox.runTheOutbox();
        JSONObject draft = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.DRAFTS, "Plan");

        // Opens the draft straight from the server id found above, without going through the main
        // screen's list.
        WriteActivity reopened = Screens.start(context, draftIntent(draft.getString("id")));
        Waiting.until(() -> Screens.shows(reopened, "plan.txt"));
        Screens.pressSend(reopened);
        // The screen finishes on send; only then is the outbox run a second time, for the sent
        // letter.
        Waiting.until(reopened::isFinishing);
        mailbox.runTheOutbox();

        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Plan");
        JSONArray files = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id"))
                .getJSONArray("attachments");
        // Exactly one file went with the letter, and its bytes read back as the text written into
        // it.
        assertEquals(1, files.length());
        assertEquals("the plan", ServerMailbox.attach(mailbox.server(), SignedInMailbox.LOGIN,
                files.getJSONObject(0).getString("id")));
    }
}
