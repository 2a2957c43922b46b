/*
 * Loads the account's letters whose ids appear in the given array and ORs the flag into each
 * letter's changes value. Each letter is then written back with its own update call. Params is
 * built only through create and carries the flag, the ids and the account.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * Sets a flag bit (e.g. 8 once the letters' sender is unsubscribed) in the stored changes of the
 * account's letters with the given ids. The count is the number of letters changed.
 */
public class SetMessagesFlagCommand extends DatabaseCommand<SetMessagesFlagCommand.Params, MailMessage, String> {

    public SetMessagesFlagCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
        Params params = getParams();
        // Both the account and the ids are bound as SelectArgs. An id not stored for this account
        // matches nothing and is silently skipped.
        List<MailMessage> messages = dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.mAccount))
                .and().in(MailMessage.COL_NAME_ID, selectArgs(Arrays.asList(params.mMessageIds))).query();
        for (MailMessage message : messages) {
            // Bitwise OR keeps the bits already set: changes 3 with flag 8 gives 11, and setting 8
            // again still gives 11.
            message.setChanges(message.getChanges() | params.mFlag);
            dao.update(message);
        }
        // This counts the letters the query found, so a letter whose bit was already set is still
        // counted.
        return new CommandResult.CommonResponse<>(messages.size());
    }

    public static class Params {
        private final int mFlag;
        private final String[] mMessageIds;
        private final String mAccount;

        /**
         * The constructor is private, so instances come only from create. The ids array is stored
         * as given.
         */
        private Params(int flag, String[] messageIds, String account) {
            mFlag = flag;
            mMessageIds = messageIds;
            mAccount = account;
        }

        public static Params create(int flag, String[] messageIds, String account) {
            return new Params(flag, messageIds, account);
        }

        public String[] getMessageIds() {
            return mMessageIds;
        }
    }
}
