/*
 * Writes the given last-letter id into the server-last-message-id column of one folder row,
 * matched by id and account. A null id is skipped, returning 0 without querying, unless
 * forceUpdate is set; in that case the null is written. The count is the number of rows update
 * reports.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Keeps the id of the newest letter a merge added as the stored folder's last letter id; asked to
 * update it without one, it clears the id. The count is the number of folders written.
 */
public class UpdateFolderLastMessageId extends DatabaseCommand<UpdateFolderLastMessageId.Params, MailBoxFolder, Long> {

    public UpdateFolderLastMessageId(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailBoxFolder, Long> executeOn(Dao<MailBoxFolder, Long> dao) throws SQLException {
        Params params = getParams();
        // For example, id "abc" is written, null with force false returns 0 without a query, and
        // null with force true sets the column to null.
        if (params.lastMessageId == null && !params.forceUpdate) {
            return new CommandResult.CommonResponse<>(0);
        }
        UpdateBuilder<MailBoxFolder, Long> builder = dao.updateBuilder();
        // Both the folder id and the account must match, so the same folder id under another
        // account is left untouched.
        builder.where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(params.folderId))
                .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(params.account));
        // The value is bound as a SelectArg, so a forced null id is stored as SQL NULL.
        builder.updateColumnValue(MailBoxFolder.COL_NAME_SERVER_LAST_MESSAGE_ID, new SelectArg(params.lastMessageId));
        return new CommandResult.CommonResponse<>(builder.update());
    }

    public static class Params {
        private final long folderId;
        private final String lastMessageId;
        private final boolean forceUpdate;
        private final String account;

        /**
         * lastMessageId may be null, and forceUpdate matters only in that case.
         */
        public Params(long folderId, String lastMessageId, boolean forceUpdate, String account) {
            this.folderId = folderId;
            this.lastMessageId = lastMessageId;
            this.forceUpdate = forceUpdate;
            this.account = account;
        }
    }
}
