/*
 * Checks the reply-all, forward and redirect screens that WriteActivity intents open for one
 * letter of the signed-in mailbox. Each intent carries NewMailParameters holding a header made
 * from a MailMessage, under the "extra_new_mail_params" extra. Each test waits for the subject to
 * fill in, reads the address fields, and sends. It then runs the outbox and checks the server's
 * SENT folder and the original letter's flags. The SignedInMailbox rule provides the signed-in
 * account and its server.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.my.mail.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

/**
 * Answers to a letter of the mailbox (the stand-in's letter 106 from dave, copied to bob), opened
 * with the intents the read screen builds for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerJobsTest {

    /**
     * As a JUnit rule, the mailbox is set up before each test and torn down after it.
     */
    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    /** The intent of the read screen's action for letter 106: its header in the parameters. */
    private Intent answerIntent(int action) {
        // Only the fields the header needs are set. Id 106 names the server's letter that sending
        // later marks replied or forwarded, and no copy address is set here.
        MailMessage letter = new MailMessage();
        letter.setId("106");
        letter.setFolderId(0L);
        letter.setAccountName(SignedInMailbox.LOGIN);
        letter.setSubject("Contract draft");
        letter.setFrom("dave@example.org");
        NewMailParameters.Builder params = new NewMailParameters.Builder();
        params.setHeaderInfo(HeaderFactory.createMailHeader(letter));
        // The action is the string resource of the read screen's menu item and decides which
        // screen opens. The cast to Parcelable selects that putExtra overload.
        return WriteActivity.createIntent(context, action)
                .putExtra("extra_new_mail_params", (Parcelable) params.build());
    }

    private static String field(WriteActivity activity, int id) {
        // Reads all recipients of a compound address field as one string, which is empty when the
        // field has none.
        return ((CompoundLetterView) activity.findViewById(id)).getRecipientsString();
    }

    private static String subject(WriteActivity activity) {
        return ((EditText) activity.findViewById(R.id.subject)).getText().toString();
    }

    private void sendAndRunTheOutbox(WriteActivity activity) throws Exception {
        Screens.pressSend(activity);
        // Sending finishes the screen, and the outbox runs only after that.
        Waiting.until(activity::isFinishing);
        mailbox.runTheOutbox();
    }

    @Test
    public void replyAllAddressesTheSenderAndCopiesAndMarksTheLetterReplied() throws Exception {
        WriteActivity activity = Screens.start(context, answerIntent(R.string.action_reply).putExtra("reply_all", true));
        // The subject fills in from the header after the screen starts, so a non-empty subject
        // marks the screen as ready.
        Waiting.until(() -> !subject(activity).isEmpty());

        // Reply-all prefixes "Re: " and puts the sender in To. It puts bob in Copy, although the
        // MailMessage above has no copy address.
        assertEquals("Re: Contract draft", subject(activity));
        assertEquals("dave@example.org", field(activity, R.id.to));
        assertEquals("bob@example.org", field(activity, R.id.copy));

        sendAndRunTheOutbox(activity);
        Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Re: Contract draft");
        // Sending the reply marks the original letter 106 replied on the server.
        assertTrue(ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, "106").getBoolean("replied"));
    }

    @Test
    public void forwardTakesTheSubjectAndMarksTheLetterForwarded() throws Exception {
        WriteActivity activity = Screens.start(context, answerIntent(R.string.action_forward));
        Waiting.until(() -> !subject(activity).isEmpty());

        assertEquals("Fwd: Contract draft", subject(activity));
        // Forward leaves To empty, so the test types a recipient before sending.
        assertEquals("", field(activity, R.id.to));

        Screens.type(activity, "erin@example.org", "Fwd: Contract draft", "See below.");
        sendAndRunTheOutbox(activity);
        assertEquals("erin@example.org", Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Fwd: Contract draft").getString("to"));
        assertTrue(ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, "106").getBoolean("forwarded"));
    }

    @Test
    public void redirectSendsTheLetterOnAsItIs() throws Exception {
        WriteActivity activity = Screens.start(context, answerIntent(R.string.action_redirect));
        Waiting.until(() -> !subject(activity).isEmpty());
        // The redirect action opens RedirectActivity, a subclass of WriteActivity.
        assertTrue(activity instanceof RedirectActivity);

        ((CompoundLetterView) activity.findViewById(R.id.to)).getInputView().setText("erin@example.org");
        sendAndRunTheOutbox(activity);

        // Only a recipient was typed, and the letter arrives under its original subject with no
        // prefix.
        JSONObject redirected = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Contract draft");
        assertEquals("erin@example.org", redirected.getString("to"));
    }
}
