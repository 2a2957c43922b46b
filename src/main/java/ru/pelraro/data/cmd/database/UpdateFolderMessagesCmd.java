package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

/**
 * Applies a folder action to the stored letters of one account's folder: marks them read or
 * flagged, moves them to another folder or deletes them. The count is the number of letters
 * changed. Marking read and deleting also zero the folder's unread counter.
 */
public class UpdateFolderMessagesCmd extends DatabaseCommand<UpdateFolderMessagesCmd.Params, MailMessage, String> {

    public enum Operation {
        MARK_READ, FLAG, MOVE, DELETE
    }

    public UpdateFolderMessagesCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
        Params params = getParams();
        int count = 0;
        if (params.mOperation == Operation.DELETE) {
            // Deleted as entities, so the DAO's object cache (which the lists read) drops them too.
            count = dao.delete(dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.mAccount))
                    .and().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(params.mFolderId)).query());
        }
        // Letters and folder are updated as entities, so the DAOs' object cache holds the change too.
        for (MailMessage letter : dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.mAccount))
                .and().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(params.mFolderId)).query()) {
            switch (params.mOperation) {
                case MARK_READ:
                    letter.setUnread(false);
                    break;
                case FLAG:
                    letter.setFlagged(true);
                    break;
                default:
                    letter.setFolderId(params.mDestinationFolderId);
                    break;
            }
            count += dao.update(letter);
        }
        if (params.mOperation == Operation.MARK_READ || params.mOperation == Operation.DELETE) {
            Dao<MailBoxFolder, Long> folders = this.<MailBoxFolder, Long>getDaoForClass(MailBoxFolder.class);
            for (MailBoxFolder folder : folders.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(params.mFolderId))
                    .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(params.mAccount)).query()) {
                folder.setUnreadCount(0);
                folders.update(folder);
            }
        }
        return new CommandResult.CommonResponse<>(count);
    }

    public static class Params {
        private final String mAccount;
        private final long mFolderId;
        private final Operation mOperation;
        private final long mDestinationFolderId;

        public Params(String account, long folderId, Operation operation) {
            this(account, folderId, operation, folderId);
        }

        /**
         * The destination is read only by MOVE.
         */
        public Params(String account, long folderId, Operation operation, long destinationFolderId) {
            mAccount = account;
            mFolderId = folderId;
            mOperation = operation;
            mDestinationFolderId = destinationFolderId;
        }
    }
}
