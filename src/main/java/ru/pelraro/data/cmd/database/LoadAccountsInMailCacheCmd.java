package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Reads every stored mailbox profile. The profile DAO holds the shared data cache as its object
 * cache, so reading the rows puts each profile into the mail cache; the items are the profiles.
 */
public class LoadAccountsInMailCacheCmd extends DatabaseCommand<Void, MailboxProfile, String> {

    public LoadAccountsInMailCacheCmd(Context context) {
        super(context, MailboxProfile.class, null);
    }

    @Override
    protected CommandResult.CommonResponse<MailboxProfile, String> executeOn(Dao<MailboxProfile, String> dao) throws SQLException {
        return new CommandResult.CommonResponse<>(dao.queryForAll());
    }
}
