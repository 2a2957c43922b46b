/*
 * Runs the send path for a signed-in mailbox end to end. One test writes a letter through the
 * write screen with a shared file, removes the file before the outbox runs and expects the letter
 * kept with a server error. The other builds a scheduled letter directly and sends it through the
 * account's transport. The SignedInMailbox rule provides the account and its server, and
 * ServerMailbox.find reads back what reached a server folder by login, folder and subject.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.ui.writemail.Outbox;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

@RunWith(RobolectricTestRunner.class)
public class TornadoSendCommandTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void fileThatCantBeUploadedKeepsTheLetterInTheOutboxUnsent() throws Exception {
        File file = new File(context.getCacheDir(), "plan.txt");
        WriteActivity activity = Screens.shareFileAndAddress(context, file, "the plan");
        Screens.pressSend(activity);
        // The letter reaches the outbox asynchronously, so the test waits for it before touching
        // the file.
        Waiting.until(() -> Outbox.first(context) != null);
        // Removing the file after the letter is queued leaves the attachment impossible to upload
        // when the outbox runs.
        assertTrue(file.delete());

        mailbox.runTheOutbox();

        // Waits for a state the outbox skips, then checks that it is SERVER_ERROR and that no
        // letter with this subject reached the sent folder.
        Waiting.until(() -> Outbox.first(context).getState().isSkippable());
        SendMessagePersistParamsImpl kept = Outbox.first(context);
        assertEquals("Plan", kept.getSubject());
        assertEquals(SendMessageState.SERVER_ERROR, kept.getState());
        assertNull(ServerMailbox.find(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Plan"));
    }

    @Test
    public void scheduledLetterWaitsOnTheServerUntilItsSendDate() throws Exception {
        // Send dates are in seconds: the current millis divided by 1000, plus 24 * 3600 = 86400
        // seconds, is one day later.
        long tomorrow = System.currentTimeMillis() / 1000L + 24 * 3600L;
        SendMessagePersistParamsImpl letter = SendMessagePersistParamsImpl.createInstance();
        letter.setLogin(SignedInMailbox.LOGIN);
        letter.setTo("bob@example.org");
        letter.setSubject("Birthday");
        letter.setMessageBodyPlain("Happy birthday!");
        letter.setSendMessageType(SendMessageType.NEW_MAIL);
        letter.setSendMessageReason(SendMessageReason.SCHEDULE);
        letter.setSendDate(tomorrow);
        // The current profile supplies the transport that builds the send command for this
        // account.
        MailboxContext account = CommonDataManager.from(context).getCurrentProfile();

        Object status = account.getTransport().createSend(context, account, letter, null)
                .execute(new DefaultExecutorProvider()).getOrThrow();

        // The send is accepted now, and the letter then sits in the server outbox with the date it
        // is due.
        assertTrue(status instanceof CommandStatus.OK);
        JSONObject waiting = ServerMailbox.find(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.OUTBOX, "Birthday");
        // The server keeps the same seconds value that was set, not a value in millis.
        assertEquals(tomorrow, waiting.getLong("date"));
    }
}
