package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.TornadoMarkMessagesCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.push.NotificationHandler;

/**
 * Marks the account's stored letters with the given ids (flag set/unset, unread set/unset), then
 * the server's (its mark request), then loads their folders' first pages again from the server (so their
 * conversation rows show the mark), or runs a given flag command on them (the unsubscribed flag) and
 * the server's unsubscribe of them. OK carries the count of letters changed; a database error
 * gives ERROR.
 */
public class MarkMessagesCommand extends CommandGroup2 {

    private final Context mContext;
    private final MailboxContext mMailboxContext;
    private Set<Long> mFolderIds = Collections.emptySet();

    public MarkMessagesCommand(Context context, MailboxContext mailboxContext, SetMessagesFlagCommand action) {
        mContext = context;
        mMailboxContext = mailboxContext;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(action);
        // The flag it is given marks the letters unsubscribed (8): the server unsubscribes them.
        addCommand(mailboxContext.getTransport().createUnsubscribe(context, mailboxContext, action.getParams().getMessageIds()));
    }

    public MarkMessagesCommand(Context context, MailboxContext mailboxContext, MarkOperation markOperation, String[] messageIds) {
        mContext = context;
        mMailboxContext = mailboxContext;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new MarkInDb(context, ContentHelper.getLogin(mailboxContext), markOperation, messageIds));
        addCommand(new TornadoMarkMessagesCommand(context, new TornadoMarkMessagesCommand.Params(mailboxContext, markOperation, messageIds)));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof DatabaseCommand) {
            setResult(DatabaseCommand.statusOK(result)
                    ? new CommandStatus.OK<>(((CommandResult.CommonResponse<?, ?>) result).getCount()) : new CommandStatus.ERROR<>());
        }
        if (command instanceof MarkInDb && DatabaseCommand.statusOK(result)) {
            mFolderIds = ((MarkInDb) command).mFolderIds;
        }
        if (command instanceof TornadoMarkMessagesCommand && NetworkCommand.statusOK(result) && !mFolderIds.isEmpty()) {
            // The letters' conversation rows show the mark once their folders' first pages come again from the server.
            addCommand(SyncCommandBuilder.from(mContext).createLoadFoldersCommand(mMailboxContext, mFolderIds));
        }
        if (command instanceof MarkInDb || command instanceof MailboxCommandGroup) {
            // The marked letters show their mark once their folders' content is told it changed.
            for (long folderId : mFolderIds) {
                MailboxCommandGroup.notifyFolderChanged(mContext, folderId);
            }
        }
        return result;
    }

    private static class MarkInDb extends DatabaseCommand<MarkOperation, MailMessage, String> {
        private final String mLogin;
        private final String[] mIds;
        private final Set<Long> mFolderIds = new HashSet<>();

        MarkInDb(Context context, String login, MarkOperation markOperation, String[] ids) {
            super(context, MailMessage.class, markOperation);
            mLogin = login;
            mIds = ids;
        }

        @Override
        protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
            MarkOperation operation = getParams();
            boolean flag = operation == MarkOperation.FLAG_SET || operation == MarkOperation.FLAG_UNSET;
            boolean on = operation == MarkOperation.FLAG_SET || operation == MarkOperation.UNREAD_SET;
            // Each letter is updated as an entity, so the DAO's object cache (which the lists read
            // through) holds the mark too.
            int count = 0;
            for (MailMessage letter : dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(mLogin))
                    .and().in(MailMessage.COL_NAME_ID, selectArgs(Arrays.asList(mIds))).query()) {
                if (flag) {
                    letter.setFlagged(on);
                } else {
                    letter.setUnread(on);
                }
                count += dao.update(letter);
                mFolderIds.add(letter.getFolderId());
            }
            if (operation == MarkOperation.UNREAD_UNSET) {
                NotificationHandler.from(getContext()).updatePushes(mLogin, Arrays.asList(mIds), null);
            }
            return new CommandResult.CommonResponse<>(count);
        }
    }
}
