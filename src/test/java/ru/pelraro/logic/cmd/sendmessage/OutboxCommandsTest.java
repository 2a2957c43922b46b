/*
 * Exercises the outbox commands against the ORM database. Rows are saved through the DAO, read
 * back by the select-first command, moved between states, deleted, and reset by a cleanup pass.
 * Each stored row gets two remote attachments, but its saved editor state reads back with only the
 * first, as the asserts show.
 */
package ru.pelraro.logic.cmd.sendmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommandFactory;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class OutboxCommandsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs any command on a default executor provider and unwraps the result, so a failing command
     * ends the test with its exception.
     */
    private <R> R run(Command<?, R> command) throws Exception {
        return command.execute(new DefaultExecutorProvider()).getOrThrow();
    }

    private SendMessagePersistParamsImpl store(String subject) throws Exception {
        Dao<SendMessagePersistParamsImpl, Long> dao = OrmContentProvider
                .getDataBaseHelper(context, "com.my.mailbox.content").getDao(SendMessagePersistParamsImpl.class);
        // A newly created row reads back in the WAITING state, which the first select asserts; the
        // subject is what the tests use to tell rows apart.
        SendMessagePersistParamsImpl params = SendMessagePersistParamsImpl.createInstance();
        params.setSubject(subject);
        AttachmentsEditor editor = new AttachmentsEditor();
        editor.addAttachment(new MailAttacheEntryRemote(10, "a.txt", "content://a"));
        editor.addAttachment(new MailAttacheEntryRemote(20, "b.txt", "content://b"));
        // With the argument 1, the editor read back later holds only a.txt, the first of the two
        // attachments added above.
        params.saveAttachmentsEditorState(editor.getState(), 1);
        dao.create(params);
        return params;
    }

    @Test
    public void theOutboxGoesOldestFirstAndPassesOverFailedMessagesAfterAnError() throws Exception {
        SendMessagePersistParamsImpl first = store("first");
        SendMessagePersistParamsImpl second = store("second");

        // Rows come back oldest first: with two rows stored the count is 2, and the item is the
        // one saved first.
        CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> selected =
                run(new SelectFirstSendMessagePersistParamsCmd(context));
        assertEquals(2, selected.getCount());
        assertEquals("first", selected.getItem().getSubject());
        assertEquals(SendMessageState.WAITING, selected.getItem().getState());
        assertEquals("a.txt", selected.getItem().createAttachmentsEditor().getResultAttachments().get(0).getFullName());
        assertEquals(1, selected.getItem().createAttachmentsEditor().getResultAttachments().size());

        // Marks the first row as a bad-message error with a text and a code. The returned count is
        // the number of rows updated, here 1.
        assertEquals(1, run(new ChangeMessagePersistParamsStateCmd(context, new ChangeMessagePersistParamsStateCmd.Params(
                first.getId(), SendMessageState.BAD_MESSAGE_ERROR, "too big", "413"))).getCount());
        // With true, the select passes over the failed row, so only the second row counts and is
        // returned. With false, the failed first row is still picked, carrying its error state and
        // message.
        selected = run(new SelectFirstSendMessagePersistParamsCmd(context, true));
        assertEquals(1, selected.getCount());
        assertEquals("second", selected.getItem().getSubject());
        selected = run(new SelectFirstSendMessagePersistParamsCmd(context, false));
        assertEquals(SendMessageState.BAD_MESSAGE_ERROR, selected.getItem().getState());
        assertEquals("too big", selected.getItem().getSendingErrorMessage());

        // Deleting the same id twice returns 1 and then 0. Only the failed first row remains,
        // which the true flag skips, so the last select has no item.
        assertEquals(1, run(new DeleteSendMessageParamsCmd(context, second.getId())).getCount());
        assertEquals(0, run(new DeleteSendMessageParamsCmd(context, second.getId())).getCount());
        assertNull(run(new SelectFirstSendMessagePersistParamsCmd(context, true)).getItem());
    }

    @Test
    public void cleanupPutsAnUnansweredSendBackToWaiting() throws Exception {
        SendMessagePersistParamsImpl params = store("stopped");
        // Leaves the row in the sending state, as if a send had started and never finished.
        run(new ChangeMessagePersistParamsStateCmd(context, new ChangeMessagePersistParamsStateCmd.Params(
                params.getId(), SendMessageState.SENDING)));

        // The cleanup command is wrapped to run as a database command; it reports one row changed,
        // and that row reads back as WAITING again.
        assertEquals(1, run(DatabaseCommandFactory.wrap(new SendMessageCleanupCmd(context))).getCount());
        assertEquals(SendMessageState.WAITING, run(new SelectFirstSendMessagePersistParamsCmd(context)).getItem().getState());
    }
}
