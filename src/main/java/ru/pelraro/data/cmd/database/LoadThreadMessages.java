package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;

/**
 * Loads one page of a thread's messages from the database: the messages of the params' login whose
 * thread id is the container id, newest first, from offset up to limit of them.
 */
public class LoadThreadMessages extends DatabaseCommand<LoadMailsParams<String>, MailMessage, String> {

    public LoadThreadMessages(Context context, LoadMailsParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailMessage, String> executeOn(Dao<MailMessage, String> dao) throws SQLException {
        LoadMailsParams<String> params = getParams();
        List<MailMessage> messages = dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE, false)
                .offset((long) params.getOffset())
                .limit((long) params.getLimit())
                .where()
                .eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.getAccount()))
                .and()
                .eq(MailMessage.COL_NAME_MAIL_THREAD_ID, new SelectArg(params.getContainerId()))
                .query();
        return new CommandResult.CommonResponse<>(messages);
    }
}
