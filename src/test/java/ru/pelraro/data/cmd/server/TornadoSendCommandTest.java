package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.share.MailFileProvider;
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
        Files.write(file.toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, MailFileProvider.getUri(context, file));
        WriteActivity activity = Screens.start(context, share);
        Waiting.until(() -> Screens.shows(activity, "plan.txt"));
        Screens.type(activity, "bob@example.org", "Plan", "Here it is");
        Screens.pressSend(activity);
        Waiting.until(() -> Outbox.first(context) != null);
        assertTrue(file.delete());

        mailbox.runTheOutbox();

        Waiting.until(() -> Outbox.first(context).getState().isSkippable());
        SendMessagePersistParamsImpl kept = Outbox.first(context);
        assertEquals("Plan", kept.getSubject());
        assertEquals(SendMessageState.SERVER_ERROR, kept.getState());
        assertNull(ServerMailbox.find(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Plan"));
    }
}
