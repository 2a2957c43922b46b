package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.storage.db.AppSettings;

/**
 * Empties every table of the mail content database (letters, folders, threads, profiles and the
 * rest), as an accounts reset leaves nothing of them. The result is the number of removed rows.
 */
public class ClearMailContentCmd extends DatabaseCommand<Void, MailMessage, Integer> {

    public ClearMailContentCmd(Context context, Void params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailMessage, Integer> executeOn(Dao<MailMessage, Integer> dao) throws SQLException {
        ConnectionSource source = dao.getConnectionSource();
        int removed = 0;
        for (Class<?> entityClass : AppSettings.getEntityClasses()) {
            removed += TableUtils.clearTable(source, entityClass);
        }
        return new CommandResult.CommonResponse<>(removed);
    }
}
