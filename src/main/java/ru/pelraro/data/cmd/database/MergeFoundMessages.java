package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

/**
 * Stores the letters a server search found for the account, so the search's list (which reads the
 * cached letters) shows them: a letter already stored takes the server's values in its own row, a
 * new one is added. The folders' lists are left as they are. The count is the number of letters
 * stored.
 */
public class MergeFoundMessages extends DatabaseCommand<MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> {

    public MergeFoundMessages(Context context, MergeChunkToDb.Params<MailMessage> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailMessage, Integer> executeOn(Dao<MailMessage, Integer> dao) throws SQLException {
        String account = getParams().getAccount();
        int stored = 0;
        for (MailMessage message : getParams().getItems()) {
            message.setAccountName(account);
            MailMessage known = dao.queryBuilder().where()
                    .eq(MailMessage.COL_NAME_ID, new SelectArg(message.getId()))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(account))
                    .queryForFirst();
            if (known != null) {
                message.setGeneratedId(known.getGeneratedId());
                stored += dao.update(message);
            } else {
                stored += dao.create(message);
            }
        }
        return new CommandResult.CommonResponse<>(stored);
    }
}
