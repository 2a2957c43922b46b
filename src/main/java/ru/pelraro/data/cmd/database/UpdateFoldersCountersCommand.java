/*
 * For each folder in the params, one UPDATE runs, matched on the folder's id and its account name,
 * and it sets only the letter and unread counters, leaving the stored row's other columns as they
 * were. The row counts that the updates report are summed into the response's count. A folder with
 * no stored row adds 0 and is not inserted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Writes the letter and unread counters the server gave for each folder onto the stored folder of
 * its account. The count is the number of folders written.
 */
public class UpdateFoldersCountersCommand extends DatabaseCommand<UpdateFoldersCountersCommand.Params, MailBoxFolder, Long> {

    public UpdateFoldersCountersCommand(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailBoxFolder, Long> executeOn(Dao<MailBoxFolder, Long> dao) throws SQLException {
        // Sum of the rows changed, so three folders of which one has no stored row give 2.
        int updated = 0;
        for (MailBoxFolder folder : getParams().folders) {
            // A fresh builder for each folder, since every update carries its own where clause and
            // values.
            UpdateBuilder<MailBoxFolder, Long> builder = dao.updateBuilder();
            // Both id and account must match, so a row with the same id under another account is
            // not touched.
            builder.where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(folder.getId()))
                    .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(folder.getAccountName()));
            builder.updateColumnValue(MailBoxFolder.COL_NAME_MESSAGES_COUNT, new SelectArg(folder.getMessagesCount()));
            builder.updateColumnValue(MailBoxFolder.COL_NAME_UNREAD_COUNT, new SelectArg(folder.getUnreadMessagesCount()));
            updated += builder.update();
        }
        return new CommandResult.CommonResponse<>(updated);
    }

    public static class Params {
        private final List<MailBoxFolder> folders;

        public Params(List<MailBoxFolder> folders) {
            // Copied, so later changes to the caller's list do not change which folders get
            // written.
            this.folders = new ArrayList<>(folders);
        }
    }
}
