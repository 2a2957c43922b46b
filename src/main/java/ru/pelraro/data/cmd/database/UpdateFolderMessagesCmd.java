package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

/**
 * Applies a folder action to the stored letters of one account's folder: marks them read or
 * flagged, moves them to another folder or deletes them. The count is the number of letters
 * changed. Marking read also zeroes the folder's unread counter.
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
        if (params.mOperation == Operation.DELETE) {
            DeleteBuilder<MailMessage, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(MailMessage.COL_NAME_ACCOUNT, params.mAccount)
                    .and().eq(MailMessage.COL_NAME_FOLDER, params.mFolderId);
            return new CommandResult.CommonResponse<>(deleteBuilder.delete());
        }
        UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
        updateBuilder.where().eq(MailMessage.COL_NAME_ACCOUNT, params.mAccount)
                .and().eq(MailMessage.COL_NAME_FOLDER, params.mFolderId);
        switch (params.mOperation) {
            case MARK_READ:
                updateBuilder.updateColumnValue(MailMessage.COL_NAME_UNREAD, false);
                break;
            case FLAG:
                updateBuilder.updateColumnValue(MailMessage.COL_NAME_FLAGGED, true);
                break;
            default:
                updateBuilder.updateColumnValue(MailMessage.COL_NAME_FOLDER, params.mDestinationFolderId);
                break;
        }
        int count = updateBuilder.update();
        if (params.mOperation == Operation.MARK_READ) {
            UpdateBuilder<MailBoxFolder, Long> folderUpdate = this.<MailBoxFolder, Long>getDaoForClass(MailBoxFolder.class).updateBuilder();
            folderUpdate.where().eq(MailBoxFolder.COL_NAME_ID, params.mFolderId)
                    .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, params.mAccount);
            folderUpdate.updateColumnValue(MailBoxFolder.COL_NAME_UNREAD_COUNT, 0);
            folderUpdate.update();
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
