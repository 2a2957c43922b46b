/*
 * One query filters the meta thread table on the account column, binding the account as a query
 * argument. The rows come back in whatever order the database returns, since no sorting is
 * applied. An account with no stored meta threads yields an empty list.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.MetaThread;

/**
 * Reads the stored meta threads (the grouped letters of the special folders) of an account; the
 * response's items are they.
 */
public class LoadMetaThreadsDbCmd extends DatabaseCommand<LoadMetaThreadsDbCmd.Params, MetaThread, Long> {

    public LoadMetaThreadsDbCmd(Context context, Params params) {
        super(context, MetaThread.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MetaThread, Long> executeOn(Dao<MetaThread, Long> dao) throws SQLException {
        // The account is passed as a SelectArg, so it is bound as a parameter rather than written
        // into the SQL text.
        return new CommandResult.CommonResponse<>(dao.queryBuilder().where()
                .eq(MetaThread.COL_NAME_ACCOUNT, new SelectArg(getParams().account)).query());
    }

    public static class Params {
        private final String account;

        public Params(String account) {
            this.account = account;
        }
    }
}
