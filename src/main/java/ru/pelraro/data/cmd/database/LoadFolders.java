package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Reads the stored folders of one account (the login is the parameter); the items are the
 * folders, an empty list when none is stored yet.
 */
public class LoadFolders extends DatabaseCommand<String, MailBoxFolder, Integer> {

    public LoadFolders(Context context, String login) {
        super(context, MailBoxFolder.class, login);
    }

    @Override
    protected CommandResult.CommonResponse<MailBoxFolder, Integer> executeOn(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        return new CommandResult.CommonResponse<>(dao.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(getParams())).query());
    }
}
