package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.threads.ThreadsInFolderKt;
import ru.pelraro.data.cmd.server.TornadoBaseMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMoveToFolderCommand;
import ru.pelraro.data.cmd.server.TornadoRemoveMessagesCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.karma.KarmaManager;
import ru.pelraro.logic.cmd.karma.KarmaBadSendersCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.DaoFactory;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.TimeUtils;

/**
 * Moves the account's letters with the given ids into a folder (950 spam, 0 inbox...): first the
 * stored letters, which also get the change flag (4 a move the user picked, 2 a spam mark; 16 too
 * for the trash, a delete), then the server's move request (its remove request for no folder, -1);
 * a delete's unread newsletters are then counted against their senders and the worst sender is
 * looked up again. The server's status is the result; it stays NOT_EXECUTED until then. An
 * undone move puts the stored letters back with restoreInDb.
 */
public class MoveMessagesCommand extends CommandGroup2 {

    private final MoveInDb mMoveInDb;

    public MoveMessagesCommand(Context context, MailboxContext mailboxContext, DaoFactory daoFactory,
                               long dstFolderId, int changeFlag, String[] messageIds) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        String login = ContentHelper.getLogin(mailboxContext);
        mMoveInDb = new MoveInDb(context, login, dstFolderId, messageIds);
        addCommand(mMoveInDb);
        addCommand(new SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(dstFolderId == 500002L ? changeFlag | 16 : changeFlag, messageIds, login)));
        // No folder (-1) is a removal from the trash: the server's remove request.
        addCommand(dstFolderId == -1L
                ? new TornadoRemoveMessagesCommand(context, new TornadoBaseMoveMessage.Params(mailboxContext, messageIds))
                : new TornadoMoveToFolderCommand(context, new TornadoMoveMessage.Params(mailboxContext, dstFolderId, messageIds)));
        if (dstFolderId == 500002L) {
            addCommand(new KarmaBadSendersCommand(context, login, TimeUtils.Companion.from(context)));
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof TornadoBaseMoveMessage) {
            setResult(result);
        } else if (command instanceof MoveInDb && DatabaseCommand.statusOK(result)) {
            MailboxCommandGroup.notifyFolderChanged(((MoveInDb) command).getContext(), ((MoveInDb) command).getParams());
        } else if (command instanceof KarmaBadSendersCommand) {
            KarmaManager.Companion.getInstance(mMoveInDb.getContext()).loadIrritatingSenders();
        }
        return result;
    }

    /**
     * The command that puts the letters the stored part moved, and the thread rows it removed,
     * back where they were (for the move's undo).
     */
    public Command<?, ?> restoreInDb() {
        return new RestoreInDb(mMoveInDb);
    }

    private static class MoveInDb extends DatabaseCommand<Long, MailMessage, String> {
        private final String mLogin;
        private final String[] mIds;
        private final List<MailMessage> mLetters = new ArrayList<>();
        private final List<Long> mFolders = new ArrayList<>();
        private final List<MailThreadRepresentation> mRows = new ArrayList<>();

        MoveInDb(Context context, String login, long dstFolderId, String[] ids) {
            super(context, MailMessage.class, dstFolderId);
            mLogin = login;
            mIds = ids;
        }

        @Override
        protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
            // Each letter is updated as an entity, so the DAO's object cache (which the lists read
            // through) holds the move too.
            int count = 0;
            for (MailMessage letter : dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(mLogin))
                    .and().in(MailMessage.COL_NAME_ID, selectArgs(Arrays.asList(mIds))).query()) {
                long folderId = letter.getFolderId();
                mLetters.add(letter);
                mFolders.add(folderId);
                letter.setFolderId(getParams());
                count += dao.update(letter);
                // The thread's last letter in its folder takes the thread's row out of the folder's list, as a thread's move does.
                if (letter.getMailThreadId() != null && dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(mLogin))
                        .and().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(folderId))
                        .and().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, new SelectArg(letter.getMailThreadId())).countOf() == 0) {
                    Dao<MailThreadRepresentation, Integer> rows = getDaoForClass(MailThreadRepresentation.class);
                    List<MailThreadRepresentation> removed = ThreadsInFolderKt.representationsOf(this, rows, mLogin,
                            Collections.singletonList(letter.getMailThreadId()), folderId);
                    mRows.addAll(removed);
                    rows.delete(removed);
                }
            }
            // A letter moved to the trash or removed from it (-1) is deleted: its push goes; a push of a letter moved elsewhere takes its folder.
            NotificationHandler.from(getContext()).updatePushes(mLogin, Arrays.asList(mIds),
                    getParams() == 500002L || getParams() == -1L ? null : getParams());
            return new CommandResult.CommonResponse<>(count);
        }
    }

    private static class RestoreInDb extends DatabaseCommand<MoveInDb, MailMessage, String> {

        RestoreInDb(MoveInDb move) {
            super(move.getContext(), MailMessage.class, move);
        }

        @Override
        protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
            // The letters are updated as entities (read again first, so only their folder goes back), as the move updated them.
            MoveInDb move = getParams();
            int count = 0;
            for (int i = 0; i < move.mLetters.size(); i++) {
                MailMessage letter = move.mLetters.get(i);
                dao.refresh(letter);
                letter.setFolderId(move.mFolders.get(i));
                count += dao.update(letter);
            }
            Dao<MailThreadRepresentation, Integer> rows = getDaoForClass(MailThreadRepresentation.class);
            for (MailThreadRepresentation row : move.mRows) {
                rows.create(row);
            }
            MailboxCommandGroup.notifyFolderChanged(getContext(), move.getParams());
            return new CommandResult.CommonResponse<>(count);
        }
    }
}
